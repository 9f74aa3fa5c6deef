/*
 * Pairs a name with an int flag; both are set once in the constructor and only read afterwards.
 */
package com.brataren.moyinbianshengqi.bean.user;

public class Ebean {
    private String name;
    private int flag;

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public Ebean(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }
}
