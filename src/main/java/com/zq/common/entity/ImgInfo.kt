/*
 * Metadata for a stored image: bucket, name, creation time, length, etag, content type and path.
 */
package com.zq.common.entity

data class ImgInfo(
    var bucketName: String,
    var name: String,
    var createdTime: String,
    var length: Long,
    var etag: String,
    var contentType: String,
    var path: String
)
