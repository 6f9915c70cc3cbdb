/*
 * Holds a reply envelope whose object carries two independent lists, one of departments and one of
 * roles, each entry an int id with a name string. Nothing in these types links a department to a
 * role.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of organize: the departments and roles of an organisation.
 */
public class OrganizeBean {

    private int code;
    private String msg;
    private ObjectBean object;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {

        /**
         * Null until set, and set apart from roleList, so one can be present while the other is
         * null.
         */
        private List<DepartListBean> departList;
        private List<RoleListBean> roleList;

        public List<DepartListBean> getDepartList() {
            return departList;
        }

        public void setDepartList(List<DepartListBean> departList) {
            this.departList = departList;
        }

        public List<RoleListBean> getRoleList() {
            return roleList;
        }

        public void setRoleList(List<RoleListBean> roleList) {
            this.roleList = roleList;
        }

        public static class DepartListBean {

            /**
             * Ids are ints here, while PageDepartBean uses String ids, so matching rows from the
             * two replies needs a conversion such as String.valueOf.
             */
            private int id;
            private String departName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDepartName() {
                return departName;
            }

            public void setDepartName(String departName) {
                this.departName = departName;
            }
        }

        public static class RoleListBean {

            private int id;
            private String roleName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRoleName() {
                return roleName;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }
        }
    }
}
