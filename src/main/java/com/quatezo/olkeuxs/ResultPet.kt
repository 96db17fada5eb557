package com.quatezo.olkeuxs

/**
 * The result part of ApiResponse. Nothing in the app reads its fields.
 */
class ResultPet
