/*
 * Holds the result of a create request as a success flag plus one nested record of string and
 * integer fields. The outer class carries the flag and the nested record. The nested record keeps
 * its values exactly as set, with no checks or derived values. Both classes print every field they
 * hold in their toString.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * @Description: 精灵宝可梦创建的坐标
 */
public class Pokemon_Created_Entity {

    /**
     * Defaults to false until setSuccess is called, so an instance built without it reads as
     * unsuccessful.
     */
    private boolean success;
    /**
     * Stays null until assigned, and the outer toString then prints the text null in its place.
     */
    private PokemonCoordinateBean pokemonCoordinate;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be created without an outer instance; every int field defaults to 0
     * and every String field to null when never set.
     */
    public static class PokemonCoordinateBean {
        private String clazz;
        private String content;
        private int corrections;
        private int created;
        private int genius;
        private int hates;
        private int id;
        private int level;
        private int likes;
        private String name;
        private int passings;
        private int user;
        private int ytid;

        public String getClazz() {
            return clazz;
        }

        public String getContent() {
            return content;
        }

        public int getCorrections() {
            return corrections;
        }

        public int getCreated() {
            return created;
        }

        public int getGenius() {
            return genius;
        }

        public int getHates() {
            return hates;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getLikes() {
            return likes;
        }

        public String getName() {
            return name;
        }

        public int getPassings() {
            return passings;
        }

        public int getUser() {
            return user;
        }

        public int getYtid() {
            return ytid;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCorrections(int corrections) {
            this.corrections = corrections;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setGenius(int genius) {
            this.genius = genius;
        }

        public void setHates(int hates) {
            this.hates = hates;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassings(int passings) {
            this.passings = passings;
        }

        public void setUser(int user) {
            this.user = user;
        }

        public void setYtid(int ytid) {
            this.ytid = ytid;
        }

        @Override
        public String toString() {
            // Prints fields in a fixed order that differs from their declaration order; for
            // example a record with clazz "a", genius 3 and name null begins
            // PokemonCoordinateBean{clazz='a', genius=3, name='null'.
            return "PokemonCoordinateBean{" +
                    "clazz='" + clazz + '\'' +
                    ", genius=" + genius +
                    ", name='" + name + '\'' +
                    ", level=" + level +
                    ", content='" + content + '\'' +
                    ", corrections=" + corrections +
                    ", created=" + created +
                    ", hates=" + hates +
                    ", id=" + id +
                    ", likes=" + likes +
                    ", passings=" + passings +
                    ", user=" + user +
                    ", ytid=" + ytid +
                    '}';
        }
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // With no coordinate set and success false this yields
        // Pokemon_Created_Entity{pokemonCoordinate=null, success=false}; otherwise the nested
        // record's own toString text is spliced in.
        return "Pokemon_Created_Entity{" +
                "pokemonCoordinate=" + pokemonCoordinate +
                ", success=" + success +
                '}';
    }
}
