/*
 * Holds the nested ResultEntity type that onUpLoadImageResult receives; neither type has fields.
 */
package com.q1.sdk.entity;

public class UploadEntity {

    public static class ResultEntity {
    }
}
