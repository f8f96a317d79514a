/*
 * Topic subtype with no fields of its own beyond Topic.
 */
package com.teldaza.hellohsk.pojo;

public class KtyczjTopic extends Topic {
}
