/*
 * Holds two optional parts, each carrying only an id, and no flag marks which one is present.
 */
package com.solneza.daxiangapp.bean;

/**
 * The logged-in user: staff (employeeDto) or customer (userInfoDto).
 */
public class UserInfoBean {
    /**
     * Null when the reply omits it, so check each part before reading its id.
     */
    private EmployeeDtoBean employeeDto;
    private UserInfoDtoBean userInfoDto;

    public EmployeeDtoBean getEmployeeDto() {
        return employeeDto;
    }

    public void setEmployeeDto(EmployeeDtoBean employeeDto) {
        this.employeeDto = employeeDto;
    }

    public UserInfoDtoBean getUserInfoDto() {
        return userInfoDto;
    }

    public void setUserInfoDto(UserInfoDtoBean userInfoDto) {
        this.userInfoDto = userInfoDto;
    }

    /**
     * The two nested types have the same single field but are distinct classes.
     */
    public static class EmployeeDtoBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class UserInfoDtoBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
