/*
 * Fetches news data over HTTP and turns the JSON reply into NewsBean objects. getNewsCategory,
 * getAuthkey and getNews each just pass their URL to connect. connect runs a blocking GET on the
 * calling thread and reports through a NewsConnectListener: onStart first, then onSuccess with the
 * body, onFailed with a non-200 code, or onError on an IOException. parseNews is called separately
 * on a body that holds an items array.
 */
package com.lannonix.unicorn.tools;

import com.lannonix.unicorn.bean.ImageBean;
import com.lannonix.unicorn.bean.NewsBean;
import com.lannonix.unicorn.logs.RyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 新闻数据获取帮助类
 *
 */
public class NewsUtils {

	private static final String ACTION_CATEGORY = "category";

	/**
	 * 获取新闻分类列表
	 */
	public static void getNewsCategory(String action, NewsConnectListener connectListener) {
		connect(action, connectListener);
	}

	/**
	 * 获取新闻认证信息
	 */
	public static void getAuthkey(String action, NewsConnectListener connectListener) {
		connect(action, connectListener);
	}

	/**
	 * 获取某个分类的对应新闻列表
	 */
	public static void getNews(String action, NewsConnectListener connectListener) {
		connect(action, connectListener);
	}

	public interface NewsConnectListener {
		void onStart();

		void onError(Exception e);

		void onFailed(int responseCode);

		void onSuccess(String content);
	}

	/**
	 * @Description: 获取新闻数据
	 * @param httpUrl 请求url
	 */
	public static void connect(final String httpUrl, final NewsConnectListener connectListener) {
		HttpURLConnection conn = null;
		connectListener.onStart();
				try {
					// 创建一个URL对象
					URL url = new URL(httpUrl);
					// 设置请求方式为GET
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
					// setRequestProperty replaces an earlier value for the same key, so only this
					// JSON Content-Type is sent.
					conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
					conn.setUseCaches(false);// 设置是否从httpUrl缓存中读取
					conn.setDoInput(true);
					conn.setConnectTimeout(3000);// 设置连接超时为3秒
					RyLog.d("connected!!");
					// Reading the response code sends the request; a refused or timed-out
					// connection surfaces here as an IOException and reaches onError.
					if (conn.getResponseCode() == 200) {// 访问成功
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						String s;
						StringBuilder sb = new StringBuilder();
						while ((s = br.readLine()) != null) {
							// Lines are trimmed and joined with no separator, which drops the
							// body's line breaks and indentation.
							sb.append(s.trim());
						}
						br.close(); // 记得关闭
						connectListener.onSuccess(sb.toString());
					} else {
						// 如果访问失败则通知监听者
						connectListener.onFailed(conn.getResponseCode());
					}
				} catch (IOException e) {
					e.printStackTrace();
					connectListener.onError(e);
				} finally {
					if (conn != null) {
						conn.disconnect(); // 关闭连接
					}
				}

	}
	
	/**
	 * 解析服务器返回的数据，解析成新闻对象实体
	 */
	public static List<NewsBean> parseNews(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Invalid JSON or a missing items array falls to the outer catch, and the method
			// returns null rather than an empty list.
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			List<NewsBean> list = new ArrayList<NewsBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A JSONException for one item, such as a missing title, drops only that item.
				try {
					JSONObject tempObject = jsonArray.getJSONObject(i);
					if (tempObject != null) {
						String layout = tempObject.getString("layout");
						String title = tempObject.getString("title");
						String summary = tempObject.getString("summary");
						String datetime = tempObject.getString("datetime");
						String href = tempObject.getString("href");
						JSONArray tempArray = tempObject.getJSONArray("images");
						List<ImageBean> imageBeans = new ArrayList<ImageBean>();
						for (int j = 0; j < tempArray.length(); j++) {
							// A malformed image entry is skipped without dropping its news item.
							try {
								String newsTitle = tempArray.getJSONObject(j).getString("title");
								String newsUrl = tempArray.getJSONObject(j).getString("url");
								String newsHref = "";
								// Only CAROUSEL items read a per-image href; other layouts store
								// an empty string.
								if (NewsBean.LayoutType.CAROUSEL.name().equalsIgnoreCase(layout)) {
									newsHref = tempArray.getJSONObject(j).getString("href");
								}
								ImageBean imageBean = new ImageBean(newsTitle, newsUrl, newsHref);
								imageBeans.add(imageBean);
							} catch (JSONException e) {
							}
						}
						// valueOf throws IllegalArgumentException for an unknown layout. That is
						// not a JSONException, so it skips the item catch, and the outer catch
						// returns null for the whole result.
						NewsBean newsBean = new NewsBean(NewsBean.LayoutType.valueOf(layout.toUpperCase()), title, summary, imageBeans, datetime, href);
						list.add(newsBean);
					}

				} catch (JSONException e) {
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
