/*
 * Request body that carries one member id, which may be null.
 */
package com.zq.common.entity

class CollectionBody (var memberId: Int?)
