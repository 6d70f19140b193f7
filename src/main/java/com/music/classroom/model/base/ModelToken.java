/*
 * Fully qualified class names of the request models in this package; presenters pass one to
 * DataModel.request to choose how a request is sent, e.g. GET_HEAD_REQUEST for a GET carrying the
 * token.
 */
package com.music.classroom.model.base;

public class ModelToken {

    private static final String PACKAGE_NAME = "com.music.classroom.model.";

    public static final String GET_REQUEST = "com.music.classroom.model.base.GetModel";
    public static final String POST_REQUEST = "com.music.classroom.model.base.PostModel";
    public static final String GET_HEAD_REQUEST = "com.music.classroom.model.base.GetHeadModel";
    public static final String POST_HEAD_REQUEST = "com.music.classroom.model.base.PostHeadModel";
    public static final String POST_HEAD_REQUEST_NO = "com.music.classroom.model.base.PostHeadNoModel";


}
