/*
 * Holds one published homework attachment; type selects how second and content are read, and all
 * three ints start at 0.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 家庭作业 发布的文件
 * */
public class HomeWorkAttachmentEntity implements Serializable {

	private static final long serialVersionUID = 6975590073086656807L;

	//type=1，second为具体的秒数，content为文本的内容
	//type=2,second为0，content表示文件的长度
	public int type = 0;  // 1 文本， 2 文件
	public int second = 0; 
	public int content = 0;
	public String path;  	
}
