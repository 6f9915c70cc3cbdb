/*
 * Holds the task count reply. The top level holds code, msg and object; the object holds a
 * taskInfo list, and each element wraps one taskCount. Each TaskCountBean carries six ints.
 * Reading one count takes getObject().getTaskInfo().get(i).getTaskCount() followed by the matching
 * getter, and a null at any step in that chain throws. Unset counts read as 0.
 */
package com.elvato.Bean;

import java.util.List;

/**
 * Reply of taskInfo: per period the task counts (todo, complete; n0/n1 normal, e0/e1 urgent: open/done).
 */
public class taskInfoBean {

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
         * Elements are kept in the order received; which index stands for which period is not
         * fixed by this class.
         */
        private List<TaskInfoBean> taskInfo;

        public List<TaskInfoBean> getTaskInfo() {
            return taskInfo;
        }

        public void setTaskInfo(List<TaskInfoBean> taskInfo) {
            this.taskInfo = taskInfo;
        }

        public static class TaskInfoBean {

            /**
             * An extra wrapper level between a list element and its counts; null until set.
             */
            private TaskCountBean taskCount;

            public TaskCountBean getTaskCount() {
                return taskCount;
            }

            public void setTaskCount(TaskCountBean taskCount) {
                this.taskCount = taskCount;
            }

            public static class TaskCountBean {

                /**
                 * Six independent ints. Any sum, such as n0 + e0, is left to the reader, and all
                 * of them read 0 when unset.
                 */
                private int todo;
                private int complete;
                private int n0;
                private int n1;
                private int e0;
                private int e1;

                public int getTodo() {
                    return todo;
                }

                public void setTodo(int todo) {
                    this.todo = todo;
                }

                public int getComplete() {
                    return complete;
                }

                public void setComplete(int complete) {
                    this.complete = complete;
                }

                /**
                 * Getter names follow the field spelling with a capital after get, as in getN0 and
                 * getE1.
                 */
                public int getN0() {
                    return n0;
                }

                public void setN0(int n0) {
                    this.n0 = n0;
                }

                public int getN1() {
                    return n1;
                }

                public void setN1(int n1) {
                    this.n1 = n1;
                }

                public int getE0() {
                    return e0;
                }

                public void setE0(int e0) {
                    this.e0 = e0;
                }

                public int getE1() {
                    return e1;
                }

                public void setE1(int e1) {
                    this.e1 = e1;
                }
            }
        }
    }
}
