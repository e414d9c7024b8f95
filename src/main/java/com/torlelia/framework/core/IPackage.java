/*
 * Contract for a component that is set up once from an Application's onCreate.
 */
package com.torlelia.framework.core;

import android.app.Application;

public interface IPackage {
	/**
	 * 统一的创建程序入口
	 * 
	 * @param app
	 */
	void onCreate(Application app);
}
