/*
 * Response holder listing the games matches can be played in. Each game is a GameBean with two
 * name strings (cname and ename), an icon, an id, a creation value and a visibility flag. The list
 * is null until set, and the class neither copies nor checks it.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

//比赛游戏种类
public class GameListJsonBean extends BaseBean implements Serializable {
    private ArrayList<GameBean> game;

    public ArrayList<GameBean> getGame() {
        return game;
    }

    public void setGame(ArrayList<GameBean> game) {
        this.game = game;
    }

    /**
     * An inner class, not a static one, so each GameBean keeps a hidden reference to its enclosing
     * GameListJsonBean. It can only be created through an outer instance, and Java serialization
     * writes that outer object along with it.
     */
    public class GameBean implements Serializable{
        private String cname;
        private int created;
        private String ename;
        private String icon;
        private int id;
        private int visible;

        public String getCname() {
            return cname;
        }

        public int getCreated() {
            return created;
        }

        public String getEname() {
            return ename;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getVisible() {
            return visible;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
