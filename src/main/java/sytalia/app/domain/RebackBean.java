/*
 * Carries a response made of an error code, a message and one page of results. RebackBean wraps a
 * ResultBean, which holds the paging figures and a list of ResultListBean rows. All three are
 * plain serializable containers whose getters return stored values unchanged and whose setters
 * overwrite them. No paging figure is checked against another or against the list size, and unset
 * fields, including result and resultList, read back as null.
 */
package sytalia.app.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 吐槽分页列表
 */
public class RebackBean implements Serializable {

    /**
     * errorCode and message are both text, and nothing here interprets them. Deciding whether a
     * call succeeded is left to calling code.
     */
    private String errorCode;
    private String message;
    /**
     * Null when never set, so callers must check it before reading paging data or rows.
     */
    private ResultBean result;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without a RebackBean instance, and it keeps no link back
     * to its wrapper.
     */
    public static class ResultBean implements Serializable {

        private String copyright;
        /**
         * The paging figures are strings, and none is derived from another. With rowCount "25" and
         * pageSize "10", getTotalPage returns whatever was set, not the 3 that ceil(25/10) gives.
         * A pageSize of "0" is accepted, because nothing divides by it here. Callers must parse
         * each value and handle null or non-numeric text.
         */
        private String currentPage;
        private String endRow;
        /**
         * fristRow and endRow are independent too. Nothing checks that fristRow is at most endRow,
         * or that endRow minus fristRow plus one equals the number of rows in resultList.
         */
        private String fristRow;
        private String pageSize;
        private String rowCount;
        private String totalPage;
        /**
         * Null until set; no empty list is created by default.
         */
        private List<ResultListBean> resultList;

        public String getCopyright() {
            return copyright;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public String getEndRow() {
            return endRow;
        }

        public String getFristRow() {
            return fristRow;
        }

        public String getPageSize() {
            return pageSize;
        }

        /**
         * Returns the stored list itself, so changes made through the result alter this page's
         * rows.
         */
        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public String getRowCount() {
            return rowCount;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public void setEndRow(String endRow) {
            this.endRow = endRow;
        }

        public void setFristRow(String fristRow) {
            this.fristRow = fristRow;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public void setResultList(List<ResultListBean> resultList) {
            this.resultList = resultList;
        }

        public void setRowCount(String rowCount) {
            this.rowCount = rowCount;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * A static nested row type that can be created without any outer instance.
         */
        public static class ResultListBean implements Serializable{

            private String content;
            /**
             * ctime, ctimeBegin and ctimeEnd are separate strings, as are dealTime, dealTimeBegin
             * and dealTimeEnd. None is derived from or checked against another.
             */
            private String ctime;
            private String ctimeBegin;
            private String ctimeEnd;
            private String cuser;
            private String cuserName;
            private String dealDesc;
            /**
             * dealStatus and dealStatusName are stored separately, so changing one does not update
             * the other. The same holds for type and typeName, cuser and cuserName, and dealUser
             * and dealUserName.
             */
            private String dealStatus;
            private String dealStatusName;
            private String dealTime;
            private String dealTimeBegin;
            private String dealTimeEnd;
            private String dealUser;
            private String dealUserName;
            private String id;
            /**
             * Text rather than boolean, so any value, null included, is accepted as is. Code
             * treating it as a flag must decide for itself which strings mean yes.
             */
            private String isanonymous;
            private String status;
            /**
             * type, types and typeString are three separate fields, and no relation between them
             * is enforced here.
             */
            private String type;
            private String typeName;
            private String typeString;
            private String types;

            public String getContent() {
                return content;
            }

            public String getCtime() {
                return ctime;
            }

            public String getCtimeBegin() {
                return ctimeBegin;
            }

            public String getCtimeEnd() {
                return ctimeEnd;
            }

            public String getCuser() {
                return cuser;
            }

            public String getCuserName() {
                return cuserName;
            }

            public String getDealDesc() {
                return dealDesc;
            }

            public String getDealStatus() {
                return dealStatus;
            }

            public String getDealStatusName() {
                return dealStatusName;
            }

            public String getDealTime() {
                return dealTime;
            }

            public String getDealTimeBegin() {
                return dealTimeBegin;
            }

            public String getDealTimeEnd() {
                return dealTimeEnd;
            }

            public String getDealUser() {
                return dealUser;
            }

            public String getDealUserName() {
                return dealUserName;
            }

            public String getId() {
                return id;
            }

            public String getIsanonymous() {
                return isanonymous;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getTypeString() {
                return typeString;
            }

            public String getTypes() {
                return types;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setCtimeBegin(String ctimeBegin) {
                this.ctimeBegin = ctimeBegin;
            }

            public void setCtimeEnd(String ctimeEnd) {
                this.ctimeEnd = ctimeEnd;
            }

            public void setCuser(String cuser) {
                this.cuser = cuser;
            }

            public void setCuserName(String cuserName) {
                this.cuserName = cuserName;
            }

            public void setDealDesc(String dealDesc) {
                this.dealDesc = dealDesc;
            }

            public void setDealStatus(String dealStatus) {
                this.dealStatus = dealStatus;
            }

            public void setDealStatusName(String dealStatusName) {
                this.dealStatusName = dealStatusName;
            }

            public void setDealTime(String dealTime) {
                this.dealTime = dealTime;
            }

            public void setDealTimeBegin(String dealTimeBegin) {
                this.dealTimeBegin = dealTimeBegin;
            }

            public void setDealTimeEnd(String dealTimeEnd) {
                this.dealTimeEnd = dealTimeEnd;
            }

            public void setDealUser(String dealUser) {
                this.dealUser = dealUser;
            }

            public void setDealUserName(String dealUserName) {
                this.dealUserName = dealUserName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsanonymous(String isanonymous) {
                this.isanonymous = isanonymous;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public void setTypeString(String typeString) {
                this.typeString = typeString;
            }

            public void setTypes(String types) {
                this.types = types;
            }
        }
    }
}
