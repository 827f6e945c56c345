/*
 * Empty supertype extended by the shown bean classes; it adds no members.
 */
package com.nj.imeetu.bean;

public class BaseBean {
}
