/*
 * Holds the old password, the new password and its confirmation for a password change.
 */
package com.dravadex.qualifications.entity

class ChangePswBody(
    //旧密码
    var oldPassword: String,
    //新密码
    var newPassword: String,
    //确认新密码
    var newPassword1: String
)
