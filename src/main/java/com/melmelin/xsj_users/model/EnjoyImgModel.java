/*
 * Wraps a public list of ImageModel in result; null until assigned.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class EnjoyImgModel extends BaseModel {
    public List<ImageModel> result;
}
