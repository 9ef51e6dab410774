/*
 * Empty abstract base type for message classes such as MessageMe.
 */
package com.drademex.entity;

public abstract class BaseMessage {

}
