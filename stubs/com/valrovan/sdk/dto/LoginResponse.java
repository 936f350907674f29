// Stand-in for the fusion SDK's login answer (com.valrovan.sdk.dto.LoginResponse), host code.
package com.valrovan.sdk.dto;

public class LoginResponse {

    public Data data;

    public static class Data {
        public String uid;
        public int is_new_user;

        public int getIs_new_user() {
            return is_new_user;
        }
    }
}
