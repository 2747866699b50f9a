/*
 * Turns each Rs response into a call to one of two callbacks. If ro.ok is true, data goes to the
 * success callback; otherwise, or on a transport or decoding error, respCode or the exception
 * message goes to the error callback, which may receive null.
 */
package com.dordevo.ocr.api

import com.dordevo.ocr.entity.OCRResponseEntity
import com.draledor.common.domain.Rs
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ResultObserver(
    private val onOCRSuccess: (OCRResponseEntity) -> Unit,
    private val onOCRError: (String?) -> Unit
) : Observer<Rs<OCRResponseEntity>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(entity: Rs<OCRResponseEntity>) {
        if (entity != null && entity.ro?.ok == true) {
            onOCRSuccess(entity.data)
        } else {
            onOCRError(entity?.ro?.respCode)
        }
    }

    override fun onError(e: Throwable) {
        onOCRError(e?.message)
    }

    override fun onComplete() {

    }

}
