/*
 * Request body that holds ids as one string, not as a list.
 */
package com.zq.common.entity

class DeleteBody (var ids: String)
