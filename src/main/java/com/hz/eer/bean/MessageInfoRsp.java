/*
 * Response wrapper that pairs an Rsphead with a Body able to carry one MessageInfo, a list of
 * them, or both.
 */
package com.hz.eer.bean;

import java.util.List;

public class MessageInfoRsp {

	private Rsphead rsphead;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public class Body {

		/**
		 * The single message and the list are independent, so either may be null depending on
		 * which setter was called.
		 */
		private MessageInfo message;
		private List<MessageInfo> messages;
		public MessageInfo getMessage() {
			return message;
		}

		public void setMessage(MessageInfo message) {
			this.message = message;
		}

		public List<MessageInfo> getMessages() {
			return messages;
		}

		public void setMessages(List<MessageInfo> messages) {
			this.messages = messages;
		}
		
	}
}
