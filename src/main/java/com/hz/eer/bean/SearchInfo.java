/*
 * Holds one local search-history row: its id, identify, the searched name, an int search type and
 * the search time as a string.
 */
package com.hz.eer.bean;

/**
 * 搜索历史 (本地表 SEARCH_INFO)
 */
public class SearchInfo {

	/**
	 * The id has a setter but no getter, so code here writes it and never reads it back.
	 */
	private long id;
	private String identify;
	private String searchName;
	private int searchType;
	private String searchTime;

	public void setId(long id) {
		this.id = id;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}
}
