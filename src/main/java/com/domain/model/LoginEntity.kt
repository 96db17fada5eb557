package com.domain.model

/**
 * What a successful sign-in hands back (the sign-in stand-in hands back an empty one; nothing reads it yet).
 */
class LoginEntity
