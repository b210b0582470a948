package com.teldaro.virtualcall.model;

/**
 * A contact picked as the caller: display name and phone number.
 */
public class AddressInfo {
    /**
     * Both fields are set once in the constructor and never change; nulls are stored as given.
     */
    private String name;
    private String phone;

    public AddressInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
