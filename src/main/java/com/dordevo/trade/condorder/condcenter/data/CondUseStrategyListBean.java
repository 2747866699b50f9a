/*
 * Wraps a list of tips, each describing one usage strategy: id, title, content, like flag and like
 * count, recommend and typeSub values, and an unfold flag. CondStrategyFragment feeds the list
 * into its adapter and uses each item's id and isLiked to toggle likes and to unfold entries.
 */
package com.dordevo.trade.condorder.condcenter.data;

import com.draledor.common.domain.IBean;

import java.util.List;

public class CondUseStrategyListBean implements IBean {

    /**
     * Stays null until setTips runs; no empty list is substituted.
     */
    private List<UseStrategyBean> tips;

    public List<UseStrategyBean> getTips() {
        return tips;
    }

    public void setTips(List<UseStrategyBean> tips) {
        this.tips = tips;
    }

    /**
     * One tip entry; the adapter looks items up by id when it updates likes or unfolds an item.
     */
    public static class UseStrategyBean implements IBean {

        private String content;
        private int id;
        /**
         * Int like flag, read as a boolean through isLiked; likes is a separate counter.
         */
        private int liked;
        private int likes;
        private int recommend;
        private String title;
        private int typeSub;
        /**
         * Defaults to false and is changed only through setUnfold.
         */
        private boolean unfold;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getLiked() {
            return liked;
        }

        public int getLikes() {
            return likes;
        }

        public int getRecommend() {
            return recommend;
        }

        public String getTitle() {
            return title;
        }

        public int getTypeSub() {
            return typeSub;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTypeSub(int typeSub) {
            this.typeSub = typeSub;
        }

        public boolean isUnfold() {
            return unfold;
        }

        public void setUnfold(boolean unfold) {
            this.unfold = unfold;
        }

        /**
         * True only when liked equals 1; the default 0 or any other value counts as not liked.
         */
        public boolean isLiked(){
            return liked == 1;
        }
    }
}
