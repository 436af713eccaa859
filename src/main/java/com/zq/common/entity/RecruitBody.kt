/*
 * Carries only an id, fixed once at construction.
 */
package com.zq.common.entity

class RecruitBody(val id: Int)
