package com.melvotor.calendar

import com.google.gson.reflect.TypeToken

/**
 * 数据类型
 * */
class ImageListType : TypeToken<List<String>>() {

}
