package com.lannonix.unicorn.model;

/**
 * The body of a refused prescription request (HTTP 400), read with Gson: {"Message": "..."}.
 */
public class ErrorMessage {
    public String Message;
}
