package com.adventnet.ds.query;

/**
 * Stand-in for the host's query API: a query that cannot be turned into SQL.
 */
public class QueryConstructionException extends Exception {

    public QueryConstructionException(String message) {
        super(message);
    }
}
