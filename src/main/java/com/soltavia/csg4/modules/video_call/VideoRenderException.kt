/*
 * Unchecked error for a failed render target, embedding the error value and message.
 */
package com.soltavia.csg4.modules.video_call

import com.ralsalix.vcore.RenderTargetResultError

internal class VideoRenderException(error: RenderTargetResultError, errorMessage: String)
    : RuntimeException("Error creating render target from current OpenGL context: $error - $errorMessage")
