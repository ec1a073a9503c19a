package common.entity;

import java.io.Serializable;

/**
 * Base entity of any object need to be serialized;
 * 任何需要可持久化存储到磁盘中的类都需要使该类或其子类继承这个类.
 */
public abstract  class BaseEntity implements Serializable{
	/**
	 * 需要对对象进行序列化到存储器后调用该方法.
	 */
	public void serializable(){
		
	}
	
	/**
	 * 需要从存储中生成该对象的时候调用该方法.
	 */
	public void unSerializable(){
		
	}
}
