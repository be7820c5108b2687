/*
 * Models a paged result: a wrapper holds one ResultEntity, which carries paging counters and a
 * list of ResultListEntity rows, and each row is a flat set of asset attributes. Data moves only
 * through setters and getters. Nothing here computes, validates or copies values, so the list and
 * the rows handed in are the same objects handed out. Of the three classes, only ResultListEntity
 * implements Serializable; the wrapper and ResultEntity do not, so only single rows can go through
 * Java serialization.
 */
package sytalia.app.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike AssetsInfoPh and AssetsList, this wrapper has no error code or message, only the result.
 */
public class AssetsInfo {

    /**
     * Null until setResult is called, so callers must check it before reading the page.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * Being static and nested, it can be created without an outer AssetsInfo instance.
     */
    public static class ResultEntity {
        /**
         * The four counters are independent ints that default to 0, and nothing here derives them
         * or checks them against each other. With rowCount set to 45 and pageSize set to 10,
         * totalPage stays 0 until it is set as well.
         */
        private int currentPage;
        private int pageSize;
        private int rowCount;
        private int totalPage;
        /**
         * Held by reference: the getter returns the same list that was passed to setResultList, so
         * a change made through either side is seen by both. It is null until set.
         */
        private List<ResultListEntity> resultList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Returns null, not an empty list, if no list was ever set.
         */
        public List<ResultListEntity> getResultList() {
            return resultList;
        }

        public int getRowCount() {
            return rowCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setResultList(List<ResultListEntity> resultList) {
            this.resultList = resultList;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * Serializable, unlike the classes that enclose it, so a single row can be serialized
         * without its page. No serialVersionUID is declared, so the JVM computes one from the
         * class's structure, and adding or removing any member changes it.
         */
        public static class ResultListEntity implements Serializable {

            /**
             * The fields mix int codes, such as department, position, status, storeman, type and
             * typeid, with String names, such as departmentName, positionName, storemanName and
             * typename. Each field of a pair is set separately, and nothing keeps the two
             * consistent.
             */
            private String assetType;
            /**
             * assetValue is kept as a String, so any numeric use needs parsing by the caller.
             */
            private String assetValue;
            private String branchName;
            /**
             * An int field reads 0 when it was never set, so an unset value cannot be told apart
             * from a real 0.
             */
            private int brandid;
            private String brandname;
            private String channel;
            private String channelName;
            private String code;
            /**
             * ctime is a String here but a long in AssetsInfoPh rows, so values cannot be moved
             * between the two row types without conversion.
             */
            private String ctime;
            private int cuser;
            private int department;
            private String departmentName;
            private int dtype;
            /**
             * The row id is an int, while Asset keeps its ID as a String.
             */
            private int id;
            private String manufacturer;
            private String memo;
            private String merchant;
            private String name;
            private String orgName;
            private String pin;
            private int position;
            private String positionName;
            /**
             * purchaseTime is a String, unlike updateDate, so no time arithmetic is possible on it
             * without parsing.
             */
            private String purchaseTime;
            private String spec;
            private int status;
            private int storeman;
            private String storemanName;
            private int type;
            private int typeid;
            private String typename;
            private String uname;
            /**
             * This is the only long field in the row, so it can hold values beyond the int range
             * without overflow.
             */
            private long updateDate;
            private String usage;
            private int usageid;
            private int useStatus;

            public String getAssetType() {
                return assetType;
            }

            public String getAssetValue() {
                return assetValue;
            }

            public String getBranchName() {
                return branchName;
            }

            public int getBrandid() {
                return brandid;
            }

            public String getBrandname() {
                return brandname;
            }

            public String getChannel() {
                return channel;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getCode() {
                return code;
            }

            public String getCtime() {
                return ctime;
            }

            public int getCuser() {
                return cuser;
            }

            public int getDepartment() {
                return department;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public int getDtype() {
                return dtype;
            }

            /**
             * Returns 0 for a row whose id was never set.
             */
            public int getId() {
                return id;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public String getMemo() {
                return memo;
            }

            public String getMerchant() {
                return merchant;
            }

            public String getName() {
                return name;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getPin() {
                return pin;
            }

            public int getPosition() {
                return position;
            }

            public String getPositionName() {
                return positionName;
            }

            public String getPurchaseTime() {
                return purchaseTime;
            }

            public String getSpec() {
                return spec;
            }

            public int getStatus() {
                return status;
            }

            public int getStoreman() {
                return storeman;
            }

            public String getStoremanName() {
                return storemanName;
            }

            public int getType() {
                return type;
            }

            public int getTypeid() {
                return typeid;
            }

            public String getTypename() {
                return typename;
            }

            public String getUname() {
                return uname;
            }

            /**
             * Returns the raw long, or 0 if it was never set.
             */
            public long getUpdateDate() {
                return updateDate;
            }

            public String getUsage() {
                return usage;
            }

            public int getUsageid() {
                return usageid;
            }

            public int getUseStatus() {
                return useStatus;
            }

            /**
             * Every setter stores its value exactly as given, with no trimming, range check or
             * null check.
             */
            public void setAssetType(String assetType) {
                this.assetType = assetType;
            }

            public void setAssetValue(String assetValue) {
                this.assetValue = assetValue;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public void setBrandid(int brandid) {
                this.brandid = brandid;
            }

            public void setBrandname(String brandname) {
                this.brandname = brandname;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setCuser(int cuser) {
                this.cuser = cuser;
            }

            public void setDepartment(int department) {
                this.department = department;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public void setDtype(int dtype) {
                this.dtype = dtype;
            }

            /**
             * Overwrites the id with no uniqueness check, so two rows in one list may share an id.
             */
            public void setId(int id) {
                this.id = id;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setMerchant(String merchant) {
                this.merchant = merchant;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public void setPin(String pin) {
                this.pin = pin;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public void setPurchaseTime(String purchaseTime) {
                this.purchaseTime = purchaseTime;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStoreman(int storeman) {
                this.storeman = storeman;
            }

            public void setStoremanName(String storemanName) {
                this.storemanName = storemanName;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            /**
             * Accepts any long, including negative values, and nothing here treats it as a time.
             */
            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public void setUsage(String usage) {
                this.usage = usage;
            }

            public void setUsageid(int usageid) {
                this.usageid = usageid;
            }

            public void setUseStatus(int useStatus) {
                this.useStatus = useStatus;
            }
        }
    }

}
