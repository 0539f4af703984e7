// The panorama's native half: Stitcher.FindFeatures reads im0.jpg .. im<n-1>.jpg from the given
// folder, stitches them with OpenCV's cv::Stitcher and writes the panorama into the result Mat.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/stitching.hpp>
#include <string>
#include <vector>

static void throwJava(JNIEnv* env, const std::string& msg) {
  jclass ex = env->FindClass("java/lang/RuntimeException");
  if (ex) env->ThrowNew(ex, msg.c_str());
}

extern "C" JNIEXPORT void JNICALL
Java_com_torrodor_panorama_Stitcher_FindFeatures(JNIEnv* env, jobject, jlong, jlong,
                                                 jlong result, jint count, jstring dir) {
  const char* d = env->GetStringUTFChars(dir, nullptr);
  const std::string base(d);
  env->ReleaseStringUTFChars(dir, d);
  std::vector<cv::Mat> images;
  for (int k = 0; k < count; ++k) {
    std::string path = base + "/im" + std::to_string(k) + ".jpg";
    cv::Mat image = cv::imread(path, cv::IMREAD_COLOR);
    if (image.empty()) { throwJava(env, "cannot read " + path); return; }
    images.push_back(image);
  }
  cv::Mat& pano = *reinterpret_cast<cv::Mat*>(result);
  try {
    cv::Ptr<cv::Stitcher> stitcher = cv::Stitcher::create(cv::Stitcher::PANORAMA);
    cv::Stitcher::Status status = stitcher->stitch(images, pano);
    if (status != cv::Stitcher::OK) throwJava(env, "stitch failed, status " + std::to_string((int) status));
  } catch (const cv::Exception& e) {
    throwJava(env, std::string("OpenCV: ") + e.what());
  }
}
