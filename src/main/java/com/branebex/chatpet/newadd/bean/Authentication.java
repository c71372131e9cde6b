package com.branebex.chatpet.newadd.bean;

/**
 * Only used as a type argument.
 */
public class Authentication {
}
