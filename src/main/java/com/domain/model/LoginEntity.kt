package com.domain.model

/**
 * What a successful sign-in hands back (sign-in is not available here, so nothing reads it yet).
 */
class LoginEntity
