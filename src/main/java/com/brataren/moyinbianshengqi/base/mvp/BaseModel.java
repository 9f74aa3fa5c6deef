/*
 * Empty marker type that bounds the model parameter of the MVP base classes.
 */
package com.brataren.moyinbianshengqi.base.mvp;

public interface BaseModel {
}
