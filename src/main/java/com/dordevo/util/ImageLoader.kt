/*
 * Loads images into ImageViews. Glide is used, tied to the Fragment's lifecycle, when a fragment
 * is given; otherwise the request goes to the shared loader from ImageLoaderHolder. Most variants
 * come as a URL overload with placeholder and error images and a resource-id overload without
 * them. The Glide paths of the rounded variants use a 5 dp radius converted with the ImageView's
 * own context.
 */
package com.dordevo.util

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.draledor.controls.image.ImageLoaderHolder
import app.ui.ScreenUtils

// 加载圆形图片（支持 Fragment）
fun loadCircleImage(fragment: Fragment?, imageView: ImageView, url: String?, placeHoldeImg: Int, errorImg: Int) {
	// Unlike the other loaders, this one also needs the fragment attached to an activity before
	// using Glide; a detached fragment falls through to the fallback loader.
	if (fragment != null && fragment.activity != null) {
		// Shows the placeholder while loading and the error image when the load fails.
		Glide.with(fragment).load(url).apply(RequestOptions.bitmapTransform(CircleCrop()))
			.placeholder(placeHoldeImg).error(errorImg).into(imageView)
	} else {
		// 降级加载方式
		if (imageView.context != null) {
			val hsImageLoader = ImageLoaderHolder.getLoader()
			hsImageLoader.loadUrlTransformed(imageView, url, placeHoldeImg, errorImg)
		}
	}
}

// 加载普通图片（支持 Fragment）
fun loadImage(fragment: Fragment?, imageView: ImageView, url: String?) {
	// No placeholder or error image is set in either path.
	if (fragment != null) {
		Glide.with(fragment).load(url).into(imageView)
	} else {
		val imageLoader = ImageLoaderHolder.getLoader()
		imageLoader.loadUrl(imageView, url)
	}
}

// 加载圆角图片（支持 Fragment）
fun loadRoundImageWithCenterCrop(
	fragment: Fragment?,
	context: Context?,
	imageView: ImageView,
	image: Int
) {
	if (fragment != null) {
		val radius = ScreenUtils.dp2px(imageView.context, 5)
		// CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
		// that fills the view rather than on parts later cut away.
		Glide.with(fragment).load(image)
			.transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
	} else {
		val hsImageLoader = ImageLoaderHolder.getLoader()
		// The fallback gets the context argument rather than the ImageView's context, and that
		// loader chooses the radius itself.
		hsImageLoader.loadResourceCroppedRounded(context, imageView, image)
	}
}

fun loadRoundImageWithScaleToFill(
	fragment: Fragment?,
	context: Context?,
	imageView: ImageView,
	url: String?,
	placeHoldeImg: Int,
	errorImg: Int
) {
	if (fragment != null) {
		val radius = ScreenUtils.dp2px(imageView.context, 5)
		// Only RoundedCorners is applied, so the bitmap keeps its aspect and the ImageView's scale
		// type decides how it fills the view.
		Glide.with(fragment).load(url).placeholder(placeHoldeImg).error(errorImg)
			.transform(RoundedCorners(radius)).into(imageView)
	} else {
		// The fallback rounds all four corners with the same 5 dp radius, like the resource version.
		val hsImageLoader = ImageLoaderHolder.getLoader()
		hsImageLoader.loadSelectedCornersRounded(imageView.context, imageView, url, placeHoldeImg, errorImg, true, true, true, true)
	}
}

// 带占位符的加载（支持 Fragment）
fun loadImage(
	fragment: Fragment?,
	imageView: ImageView,
	url: String?,
	placeHoldeImg: Int,
	errorImg: Int
) {
	if (fragment != null) {
		// The same placeholder and error ids go to the fallback, so both paths look alike while
		// loading.
		Glide.with(fragment).load(url).placeholder(placeHoldeImg).error(errorImg).into(imageView)
	} else {
		val hsImageLoader = ImageLoaderHolder.getLoader()
		hsImageLoader.loadUrlWithPlaceholders(imageView, url, placeHoldeImg, errorImg)
	}
}

// 圆角带占位符（支持 Fragment）
fun loadRoundImageWithCenterCrop(
	fragment: Fragment?,
	context: Context?,
	imageView: ImageView,
	url: String?,
	placeHoldeImg: Int,
	errorImg: Int
) {
	if (fragment != null) {
		val radius = ScreenUtils.dp2px(imageView.context, 5)
		// URL form of the crop-then-round load, with the same transform order as the resource
		// version.
		Glide.with(fragment).load(url).placeholder(placeHoldeImg).error(errorImg)
			.transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
	} else {
		val hsImageLoader = ImageLoaderHolder.getLoader()
		hsImageLoader.loadUrlCroppedRounded(context, imageView, url, placeHoldeImg, errorImg)
	}
}

// 圆角 ScaleToFill（支持 Fragment）
fun loadRoundImageWithScaleToFill(
	fragment: Fragment?,
	context: Context?,
	imageView: ImageView,
	image: Int
) {
	if (fragment != null) {
		val radius = ScreenUtils.dp2px(imageView.context, 5)
		// Same rounding as the URL scale-to-fill version, but with no placeholder or error image.
		Glide.with(fragment).load(image)
			.transform(RoundedCorners(radius)).into(imageView)
	} else {
		val hsImageLoader = ImageLoaderHolder.getLoader()
		// The four true flags select every corner for rounding.
		hsImageLoader.loadResourceSelectedCornersRounded(imageView.context, imageView, image, true, true, true, true)
	}
}
