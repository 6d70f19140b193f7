/*
 * Holds a response made of an integer code, a message and one nested DataBean describing a level
 * record. That record covers display text, an image reference, several rate strings, order counts
 * and amounts, and created and updated timestamps kept as strings. All fields are private and are
 * reached through plain getters and setters. The nested record can be filled field by field
 * through setters or all at once through its eighteen-argument constructor.
 */
package com.music.classroom.bean.agent;

/**
 * Outer wrapper that keeps code and msg beside the payload, so both can be read from the same
 * object as getData().
 */
public class AgentLevelDetailBean {

    private int code;
    /**
     * Stays null until setData assigns it, so check getData() before dereferencing.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declared static, so instances need no enclosing AgentLevelDetailBean and can be built on
     * their own.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String img;
        /**
         * level_num is text, so comparing or sorting levels numerically requires converting it
         * first.
         */
        private String level_num;
        /**
         * All three rate fields are Strings; any arithmetic on them needs parsing, and text that
         * does not parse fails at that point rather than here.
         */
        private String rate;
        private String two_rate;
        private String three_rate;
        private String desc;
        /**
         * Integer counts default to 0 when never set, so 0 cannot be told apart from an unassigned
         * value.
         */
        private int fenxiao_count;
        private int need_condition;
        private int total_order_num;
        /**
         * The amount is a String while the neighbouring order counts are ints, so it keeps exactly
         * the text it was given.
         */
        private String total_order_amount;
        private int single_order_num;
        private int learn_order_num;
        private int package_order_num;
        /**
         * is_staff is an int rather than a boolean; this class attaches no meaning to particular
         * values.
         */
        private int is_staff;
        /**
         * Both timestamps are stored as plain Strings with no parsing or format check.
         */
        private String created_at;
        private String updated_at;

        /**
         * Arguments follow field declaration order exactly. Many neighbours share a type (title
         * through desc are all Strings), so swapping two compiles silently and stores values in
         * the wrong fields. No no-argument constructor is declared, so callers must supply all
         * eighteen values.
         */
        public DataBean(int id, String title, String img, String level_num, String rate, String two_rate, String three_rate, String desc, int fenxiao_count, int need_condition, int total_order_num, String total_order_amount, int single_order_num, int learn_order_num, int package_order_num, int is_staff, String created_at, String updated_at) {
            this.id = id;
            this.title = title;
            this.img = img;
            this.level_num = level_num;
            this.rate = rate;
            this.two_rate = two_rate;
            this.three_rate = three_rate;
            this.desc = desc;
            this.fenxiao_count = fenxiao_count;
            this.need_condition = need_condition;
            this.total_order_num = total_order_num;
            this.total_order_amount = total_order_amount;
            this.single_order_num = single_order_num;
            this.learn_order_num = learn_order_num;
            this.package_order_num = package_order_num;
            this.is_staff = is_staff;
            this.created_at = created_at;
            this.updated_at = updated_at;
        }

        /**
         * The accessors below read and assign fields directly, with no validation or conversion.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLevel_num() {
            return level_num;
        }

        public void setLevel_num(String level_num) {
            this.level_num = level_num;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getTwo_rate() {
            return two_rate;
        }

        public void setTwo_rate(String two_rate) {
            this.two_rate = two_rate;
        }

        public String getThree_rate() {
            return three_rate;
        }

        public void setThree_rate(String three_rate) {
            this.three_rate = three_rate;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getFenxiao_count() {
            return fenxiao_count;
        }

        public void setFenxiao_count(int fenxiao_count) {
            this.fenxiao_count = fenxiao_count;
        }

        public int getNeed_condition() {
            return need_condition;
        }

        public void setNeed_condition(int need_condition) {
            this.need_condition = need_condition;
        }

        public int getTotal_order_num() {
            return total_order_num;
        }

        public void setTotal_order_num(int total_order_num) {
            this.total_order_num = total_order_num;
        }

        public String getTotal_order_amount() {
            return total_order_amount;
        }

        public void setTotal_order_amount(String total_order_amount) {
            this.total_order_amount = total_order_amount;
        }

        public int getSingle_order_num() {
            return single_order_num;
        }

        public void setSingle_order_num(int single_order_num) {
            this.single_order_num = single_order_num;
        }

        public int getLearn_order_num() {
            return learn_order_num;
        }

        public void setLearn_order_num(int learn_order_num) {
            this.learn_order_num = learn_order_num;
        }

        public int getPackage_order_num() {
            return package_order_num;
        }

        public void setPackage_order_num(int package_order_num) {
            this.package_order_num = package_order_num;
        }

        public int getIs_staff() {
            return is_staff;
        }

        public void setIs_staff(int is_staff) {
            this.is_staff = is_staff;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
