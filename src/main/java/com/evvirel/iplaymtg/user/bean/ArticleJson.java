/*
 * Wraps a list of articles with a count and a success flag; articleCount is stored on its own, so
 * it need not equal the list's size, and the list is null until set.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class ArticleJson {

	private int articleCount;
	private List<ArticleBean> article;
	private boolean success;
	public int getArticleCount() {
		return articleCount;
	}
	public List<ArticleBean> getArticle() {
		return article;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}
	public void setArticle(List<ArticleBean> article) {
		this.article = article;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	

}
