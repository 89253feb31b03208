package com.lannonix.unicorn.model;

import com.lannonix.unicorn.bean.ImageBean;

import java.util.List;

/**
 * The news feed as the news server sends it (read with Gson): items, each laid out as
 * "summary", "multipic", "bandpic" or "carousel".
 */
public class News {

    public static class ItemsBean {
        private String layout;
        private String title;
        private String summary;
        private String datetime;
        private String href;
        private List<ImagesBean> images;

        public String getLayout() {
            return layout;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getHref() {
            return href;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean extends ImageBean {
            public ImagesBean(String title, String url, String href) {
                super(title, url, href);
            }
        }
    }
}
