/*
 * Models a paged response: an int errorCode and a String message sit beside one ResultEntity,
 * which holds paging counters and a list of ResultListEntity rows. Each row mixes asset details
 * with money values (balance, recharge and bill) and contact data. All values are set and read
 * through plain accessors, with no derivation or validation. Unlike AssetsInfo, all three classes
 * are Serializable, so the whole response can be serialized together, provided the list and the
 * two Object-typed fields hold serializable values at run time.
 */
package sytalia.app.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so each class gets one computed
 * by the JVM. That value changes whenever members are added or removed, and data serialized
 * earlier then cannot be read.
 */
public class AssetsInfoPh implements Serializable {

    /**
     * Defaults to 0 when never set. Nothing here says which codes mean success, so callers must
     * apply their own rule.
     */
    private int errorCode;
    private String message;
    /**
     * Null until set. It is set independently of errorCode, so a result may be present or absent
     * whatever the code is.
     */
    private ResultEntity result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * Has the same paging shape as AssetsInfo.ResultEntity but is Serializable. The two are
     * distinct types and cannot be assigned to each other.
     */
    public static class ResultEntity implements Serializable {

        /**
         * Plain ints that default to 0, with no checks between them: setting currentPage to 3
         * while totalPage is 2 is stored as is.
         */
        private int currentPage;
        private int pageSize;
        private int rowCount;
        private int totalPage;
        /**
         * Stored by reference and returned as is. For the enclosing response to serialize, the
         * list's runtime class must itself be Serializable, as ArrayList is.
         */
        private List<ResultListEntity> resultList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getRowCount() {
            return rowCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ResultListEntity> getResultList() {
            return resultList;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setResultList(List<ResultListEntity> resultList) {
            this.resultList = resultList;
        }

        /**
         * This row type is unrelated to the ResultListEntity in AssetsInfo, despite the shared
         * name and many shared fields, so code that imports both must qualify them.
         */
        public static class ResultListEntity implements Serializable {

            private int id;
            private String merchant;
            private String telephone;
            /**
             * branchid and city are int codes, with separate String names branchName and cityName
             * further down; each field is set on its own.
             */
            private int branchid;
            private int city;
            /**
             * balance, recharge and bill are doubles, so binary rounding applies: 0.1 plus 0.2
             * gives 0.30000000000000004, and sums of money can drift by amounts like this.
             */
            private double balance;
            private double recharge;
            private double bill;
            /**
             * chargeId is paired with chargeName below in the same loose way: neither field
             * updates the other.
             */
            private int chargeId;
            private String operator;
            private String code;
            /**
             * ctime is a long here, whereas AssetsInfo rows hold it as a String.
             */
            private long ctime;
            private int cuser;
            /**
             * cuserName and statusName are typed Object, so they accept a value of any type.
             * Readers must check the runtime type before casting, or fall back to toString.
             */
            private Object cuserName;
            private int status;
            private Object statusName;
            private int position;
            private String positionName;
            private int department;
            private String departmentName;
            private String pin;
            private String assetValue;
            private String spec;
            private int useStatus;
            private String brandname;
            private String memo;
            private String detail;
            private String typename;
            private int typeid;
            private String channel;
            private String channelName;
            private String purchaseTime;
            private String manufacturer;
            private String usage;
            private int usageid;
            private String chargeName;
            private String accountName;
            private String branchName;
            private String cityName;
            /**
             * brandid is stored apart from brandname, and as with the other id and name pairs,
             * nothing keeps the two in step.
             */
            private int brandid;

            /**
             * Getters return the stored values directly. An int or double that was never set reads
             * 0, so a 0 is ambiguous.
             */
            public int getId() {
                return id;
            }

            public String getMerchant() {
                return merchant;
            }

            /**
             * The telephone is a String, so leading zeros and symbols are kept exactly as given.
             */
            public String getTelephone() {
                return telephone;
            }

            public int getBranchid() {
                return branchid;
            }


            public int getCity() {
                return city;
            }

            /**
             * Returns the stored double with no rounding, so format it for display if exact cents
             * matter.
             */
            public double getBalance() {
                return balance;
            }

            public double getRecharge() {
                return recharge;
            }

            public double getBill() {
                return bill;
            }

            public int getChargeId() {
                return chargeId;
            }

            public String getOperator() {
                return operator;
            }

            public String getCode() {
                return code;
            }

            /**
             * Returns the long as stored; nothing here converts it to a date or checks its range.
             */
            public long getCtime() {
                return ctime;
            }

            public int getCuser() {
                return cuser;
            }

            /**
             * Returns Object: whatever was passed to setCuserName comes back unchanged, including
             * null.
             */
            public Object getCuserName() {
                return cuserName;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Uses the same Object typing as getCuserName, so the type must likewise be checked
             * before use.
             */
            public Object getStatusName() {
                return statusName;
            }

            public int getPosition() {
                return position;
            }

            public String getPositionName() {
                return positionName;
            }

            public int getDepartment() {
                return department;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getPin() {
                return pin;
            }

            public String getAssetValue() {
                return assetValue;
            }

            public String getSpec() {
                return spec;
            }

            public int getUseStatus() {
                return useStatus;
            }

            public String getBrandname() {
                return brandname;
            }

            public String getMemo() {
                return memo;
            }

            /**
             * Among the row types here, only this one carries a detail field.
             */
            public String getDetail() {
                return detail;
            }

            public String getTypename() {
                return typename;
            }

            public int getTypeid() {
                return typeid;
            }

            public String getChannel() {
                return channel;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getPurchaseTime() {
                return purchaseTime;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public String getUsage() {
                return usage;
            }

            public int getUsageid() {
                return usageid;
            }

            public String getChargeName() {
                return chargeName;
            }

            public String getAccountName() {
                return accountName;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getCityName() {
                return cityName;
            }

            public int getBrandid() {
                return brandid;
            }


            /**
             * Setters store values as given, with no null, range or format checks.
             */
            public void setId(int id) {
                this.id = id;
            }

            public void setMerchant(String merchant) {
                this.merchant = merchant;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public void setBranchid(int branchid) {
                this.branchid = branchid;
            }


            public void setCity(int city) {
                this.city = city;
            }

            /**
             * Negative values and NaN are accepted and stored as given.
             */
            public void setBalance(double balance) {
                this.balance = balance;
            }

            public void setRecharge(double recharge) {
                this.recharge = recharge;
            }

            public void setBill(double bill) {
                this.bill = bill;
            }

            public void setChargeId(int chargeId) {
                this.chargeId = chargeId;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCtime(long ctime) {
                this.ctime = ctime;
            }

            public void setCuser(int cuser) {
                this.cuser = cuser;
            }

            /**
             * Accepts any object, so a value here that is not serializable makes serializing the
             * row, and the response that holds it, throw NotSerializableException.
             */
            public void setCuserName(Object cuserName) {
                this.cuserName = cuserName;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * The same rule applies as for setCuserName: the argument's runtime type decides
             * whether the row can be serialized.
             */
            public void setStatusName(Object statusName) {
                this.statusName = statusName;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            public void setDepartment(int department) {
                this.department = department;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public void setPin(String pin) {
                this.pin = pin;
            }

            public void setAssetValue(String assetValue) {
                this.assetValue = assetValue;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setUseStatus(int useStatus) {
                this.useStatus = useStatus;
            }

            public void setBrandname(String brandname) {
                this.brandname = brandname;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setPurchaseTime(String purchaseTime) {
                this.purchaseTime = purchaseTime;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public void setUsage(String usage) {
                this.usage = usage;
            }

            public void setUsageid(int usageid) {
                this.usageid = usageid;
            }

            public void setChargeName(String chargeName) {
                this.chargeName = chargeName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            /**
             * Stores the int alone and leaves brandname as it was.
             */
            public void setBrandid(int brandid) {
                this.brandid = brandid;
            }
        }
    }
}
