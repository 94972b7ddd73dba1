package com.adventnet.sym.server.admin;

import com.adventnet.sym.server.util.SyMUtil;
import com.me.devicemanagement.framework.server.exception.SyMException;

import java.util.List;

import standin.StandInDb;

/**
 * Stand-in for the host's customer service: customers from the CustomerInfo table, editions from
 * the server parameters (isMSP, isPMP, isRAP).
 */
public class CustomerInfoUtil {

    private static CustomerInfoUtil customerInfoUtil = null;

    public static CustomerInfoUtil getInstance() {
        if (customerInfoUtil == null) {
            customerInfoUtil = new CustomerInfoUtil();
        }
        return customerInfoUtil;
    }

    public long getCustomersCount() {
        return StandInDb.count("SELECT COUNT(*) FROM CustomerInfo");
    }

    public boolean isMSP() {
        return Boolean.parseBoolean(SyMUtil.getSyMParameterFromDB("isMSP"));
    }

    public boolean isPMP() {
        return Boolean.parseBoolean(SyMUtil.getSyMParameterFromDB("isPMP"));
    }

    public boolean isRAP() {
        return Boolean.parseBoolean(SyMUtil.getSyMParameterFromDB("isRAP"));
    }

    public List getCustomerInfoList() throws SyMException {
        try {
            return StandInDb.rows("SELECT customer_id, customer_name FROM CustomerInfo ORDER BY customer_id");
        } catch (IllegalStateException e) {
            throw new SyMException("Customers not readable", e);
        }
    }
}
