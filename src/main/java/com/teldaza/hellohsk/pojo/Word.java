/*
 * Vocabulary entry with Chinese text, its pinyin and its English meaning, for example 你好, nǐ hǎo,
 * hello.
 */
package com.teldaza.hellohsk.pojo;

public class Word {

	private String chinese;
	private String pinyin;
	private String english;

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}
}
