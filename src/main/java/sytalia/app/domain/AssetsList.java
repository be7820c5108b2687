package sytalia.app.domain;

import java.util.List;

public class AssetsList {

    private int errorCode;
    private String message;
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

    public static class ResultEntity {

        private String copyright;
        private int currentPage;
        /**
         * endRow and fristRow are stored independently of currentPage and pageSize. For page 2
         * with a page size of 10, nothing here fills in any row bounds; both stay 0 until they are
         * set.
         */
        private int endRow;
        /**
         * Spelled fristRow, and under JavaBeans naming the property is also called fristRow, so
         * any name-based mapping must use that spelling.
         */
        private int fristRow;
        private int pageSize;
        private int rowCount;
        private int totalPage;
        private List<ResultListEntity> resultList;

        public String getCopyright() {
            return copyright;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getEndRow() {
            return endRow;
        }

        public int getFristRow() {
            return fristRow;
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

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public void setFristRow(int fristRow) {
            this.fristRow = fristRow;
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
         * Each row carries only id and orgName; an unset id reads 0 and an unset orgName reads
         * null.
         */
        public static class ResultListEntity {

            private int id;
            private String orgName;

            public int getId() {
                return id;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }
        }
    }


}
