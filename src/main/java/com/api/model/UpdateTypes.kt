package com.api.model

import com.model.bean.VersionRequest
import com.model.bean.VersionResponse

// The update check's request and answer are the settings screen's VersionRequest/VersionResponse.
typealias UpdateRequest = VersionRequest
typealias UpdateInfo = VersionResponse
