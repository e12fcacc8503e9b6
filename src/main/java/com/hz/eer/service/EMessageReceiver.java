/*
 * Relays JPush custom messages to HomeActivity by rebroadcasting them under HomeActivity's own
 * action; intents with any other action are ignored.
 */
package com.hz.eer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hz.eer.activity.HomeActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收极光推送的自定义消息，转发给HomeActivity处理
 */
public class EMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent msgIntent = new Intent(HomeActivity.MESSAGE_RECEIVED_ACTION);
            // Only the message text is carried over; other extras of the JPush intent are dropped.
            msgIntent.putExtra(HomeActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            context.sendBroadcast(msgIntent);
        }
    }
}
