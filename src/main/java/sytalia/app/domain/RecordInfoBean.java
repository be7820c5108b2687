/*
 * The outer class has no fields. Data sits in ZhengshiEntity: name and value give one item and its
 * amount, and detail lists the named DetailEntity money rows behind it. All amounts are strings,
 * and nothing here sums the details or compares them with value.
 */
package sytalia.app.domain;

import java.util.List;

/** A salary record's items (JSON "zhengshi"). */
public class RecordInfoBean {

    /** One salary item, its amount and the details it is made of. */
    public static class ZhengshiEntity {
        private String name, value;
        /**
         * Stays null until setDetail is called; there is no empty-list default.
         */
        private List<DetailEntity> detail;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public List<DetailEntity> getDetail() { return detail; }
        public void setDetail(List<DetailEntity> detail) { this.detail = detail; }

        /**
         * Static, so a detail row can be created without an enclosing ZhengshiEntity.
         */
        public static class DetailEntity {
            private String name, money;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getMoney() { return money; }
            public void setMoney(String money) { this.money = money; }
        }
    }
}
