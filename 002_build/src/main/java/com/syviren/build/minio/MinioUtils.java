package com.syviren.build.minio;

import com.alibaba.fastjson.JSONObject;

import io.minio.MinioClient;
import io.minio.ObjectStat;
import io.minio.messages.Bucket;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class MinioUtils implements ApplicationRunner {

	private MinioClient client;

	@Value("${minio.endpoint:}")
	private String endpoint;

	@Value("${minio.accesskey:}")
	private String accesskey;

	@Value("${minio.secretkey:}")
	private String secretkey;

	@Override
	public void run(ApplicationArguments args) throws Exception {
		try {
			// When the endpoint is blank, client stays null, and every method below needs it to be
			// set.
			if(endpoint!=null&&!"".equals(endpoint)){
				client = new MinioClient(endpoint, accesskey, secretkey);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown after printing, so a bad MinIO setting stops application
			// startup.
			throw e;
		}
	}

	/**
	 * 创建存储bucket
	 *
	 * @param bucketName 存储bucket名称
	 */
	public void createBucket(String bucketName) throws Exception {
		// The bucket is created only when it is absent, so calling this again for the same bucket
		// changes nothing.
		if (!client.bucketExists(bucketName)) {
			client.makeBucket(bucketName);
		}
	}

	/**
	 * 获取全部bucket
	 */
	public List<Bucket> getAllBuckets() throws Exception {
		return client.listBuckets();
	}

	/**
	 * 根据bucketName获取信息
	 *
	 * @param bucketName bucket名称
	 */
	public Optional<Bucket> getBucket(String bucketName) throws Exception {
		return client.listBuckets().stream().filter(b -> b.name().equals(bucketName)).findFirst();
	}

	/**
	 * 根据bucketName删除信息
	 *
	 * @param bucketName bucket名称
	 */
	public void removeBucket(String bucketName) throws Exception {
		client.removeBucket(bucketName);
	}

	/**
	 * 获取文件外链
	 *
	 * @param bucketName bucket名称
	 * @param objectName 文件名称
	 * @param expires    过期时间（秒）
	 * @return url
	 */
	public String getObjectURL(String bucketName, String objectName, Integer expires) throws Exception {
		// expires is in seconds.
		return client.presignedGetObject(bucketName, objectName, expires);
	}

	/**
	 * 获取文件
	 *
	 * @param bucketName bucket名称
	 * @param objectName 文件名称
	 * @return 二进制流
	 */
	public InputStream getObject(String bucketName, String objectName)  throws Exception   {
		return client.getObject(bucketName, objectName);
	}

	/**
	 * 上传文件
	 *
	 * @param bucketName bucket名称
	 * @param objectName 文件名称
	 * @param stream     文件流
	 */
	public void putObject(String bucketName, String objectName, InputStream stream) throws Exception {
		// This overload sends no size and always sets the content type to
		// application/octet-stream.
		client.putObject(bucketName,objectName, stream,"application/octet-stream");
	}

	/**
	 * 上传文件
	 *
	 * @param bucketName  bucket名称
	 * @param objectName  文件名称
	 * @param stream      文件流
	 * @param size        大小
	 * @param contentType 类型
	 */
	public void putObject(String bucketName, String objectName, InputStream stream, long size,
						  String contentType)  throws Exception   {
		client.putObject(bucketName,objectName,stream,size,contentType);
	}

	/**
	 * 获取文件信息
	 *
	 * @param bucketName bucket名称
	 * @param objectName 文件名称
	 */
	public ObjectStat getObjectInfo(String bucketName, String objectName) throws Exception {
		return client.statObject(bucketName, objectName);
	}

	/**
	 * 删除文件
	 *
	 * @param bucketName bucket名称
	 * @param objectName 文件名称
	 */
	public void removeObject(String bucketName, String objectName) throws Exception {
		client.removeObject(bucketName, objectName);
	}


	/**
	 * 上传文件，文件名为时间戳加三位随机数，保留原扩展名
	 *
	 * @param file       文件
	 * @param bucketName bucket名称
	 * @return bucket和生成的文件名
	 */
	public JSONObject uploadFile(MultipartFile file,String bucketName) throws Exception {

		// Null or zero-byte files are rejected before any bucket is created.
		if(null == file || 0 == file.getSize()){
			throw new Exception("上传文件不能为空");
		}

		//桶不存在就建一个，存在不管
		createBucket(bucketName);

		// The extension is the text after the last dot, so "a.tar.gz" keeps only "gz". A name with
		// no dot keeps the whole name as its extension.
		String[] tmp = file.getOriginalFilename().split("\\.");
		Random random = new Random();
		// The name is the current milliseconds plus three random digits. For example,
		// 1700000000000 with 4, 0, 7 and ".png" gives 1700000000000407.png.
		String fileName = System.currentTimeMillis() + "" + random.nextInt(10) + random.nextInt(10) + random.nextInt(10) + "." + tmp[tmp.length - 1];
		// try-with-resources closes the upload stream even when putObject throws.
		try (InputStream stream = file.getInputStream()) {
			client.putObject(bucketName, fileName, stream, file.getContentType());
		}
		JSONObject res = new JSONObject();
		res.put("bucket",bucketName);
		res.put("file", fileName);
		return res;
	}

}
