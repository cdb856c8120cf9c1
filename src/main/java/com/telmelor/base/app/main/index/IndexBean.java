/*
 * Holds a home-page response as plain fields: a date string, a list of story items and a list of
 * top-story items, each item being a nested static class with getters and setters. Nothing here
 * parses or validates. Lists and strings stay null until set, and the numeric fields start at
 * zero.
 */
package com.telmelor.base.app.main.index;

import java.util.List;

/**
 * 首页对应的实体
 */

public class IndexBean {
    /**
     * Kept as text, and no date parsing happens in this class.
     */
    private String date;
    private List<StoriesBean> stories;
    /**
     * The Java name is camelCase, though toString labels it top_stories.
     */
    private List<TopStoriesBean> topStories;

    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as the word null. Each list prints
        // through its own toString, which in turn calls each item's toString.
        return "IndexBean{" +
                "date='" + date + '\'' +
                ", stories=" + stories +
                ", top_stories=" + topStories +
                '}';
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<StoriesBean> getStories() {
        return stories;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getStories.
     */
    public void setStories(List<StoriesBean> stories) {
        this.stories = stories;
    }

    public List<TopStoriesBean> getTopStories() {
        return topStories;
    }

    public void setTopStories(List<TopStoriesBean> topStories) {
        this.topStories = topStories;
    }

    public static class StoriesBean {
        private String title;
        /**
         * Printed by toString under the label ga_prefix.
         */
        private String gaPrefix;
        /**
         * A primitive, so an unset value reads as false.
         */
        private boolean multipic;
        private int type;
        /**
         * A primitive int, so a missing id reads as 0 and cannot be told apart from a real 0.
         */
        private int id;
        /**
         * May be null, in which case toString prints null.
         */
        private List<String> images;

        @Override
        public String toString() {
            return "StoriesBean{" +
                    "title='" + title + '\'' +
                    ", ga_prefix='" + gaPrefix + '\'' +
                    ", multipic=" + multipic +
                    ", type=" + type +
                    ", id=" + id +
                    ", images=" + images +
                    '}';
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGaPrefix() {
            return gaPrefix;
        }

        public void setGaPrefix(String gaPrefix) {
            this.gaPrefix = gaPrefix;
        }

        public boolean isMultipic() {
            return multipic;
        }

        public void setMultipic(boolean multipic) {
            this.multipic = multipic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }

    /**
     * Like StoriesBean, but with a single image string instead of a list and no multipic flag.
     */
    public static class TopStoriesBean {
        private String image;
        private int type;
        private int id;
        private String gaPrefix;
        private String title;

        @Override
        public String toString() {
            return "TopStoriesBean{" +
                    "image='" + image + '\'' +
                    ", type=" + type +
                    ", id=" + id +
                    ", ga_prefix='" + gaPrefix + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGaPrefix() {
            return gaPrefix;
        }

        public void setGaPrefix(String gaPrefix) {
            this.gaPrefix = gaPrefix;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
