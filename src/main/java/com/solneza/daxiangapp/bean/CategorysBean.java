/*
 * Two-level tree: each category holds its id and name plus a list of children that have the same
 * two fields. The class has only accessors and no checks.
 */
package com.solneza.daxiangapp.bean;

import java.util.List;

/**
 * A machine category with its sub-types.
 */
public class CategorysBean {
    private String id;
    private String name;
    /**
     * Null, not empty, when the reply has no children, so guard before iterating.
     */
    private List<ChildBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildBean> children) {
        this.children = children;
    }

    public static class ChildBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
