/*
 * Copies plugin APK files bundled under the app's "plugin" asset folder into a private directory
 * and asks the system interface service to install them. startInstall does this on a new thread.
 * It recopies the folder when the sorted file names in assets and on disk differ, then installs
 * every copied file if any one of them cannot be parsed or has a package that is not yet
 * installed. Files are compared by name only, so changed contents under the same names are not
 * recopied.
 */
package com.ralrebex.sipua.commom.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.ralrebex.sipua.common.service.client.ClientServiceFactory;
import com.ralrebex.sipua.common.service.client.SystemInterfaceService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginAPKUtil {
	private static final String TAG = "PluginAPKUtil";
	private final String DIRNAME = "plugin";
	/**
	 * Holds the copy destination, built in the constructor as data/data/<package>/plugin.
	 */
	private String TARGETPATH = "";
	private Context mContext = null;

	public PluginAPKUtil(Context context) {
		mContext = context;
		TARGETPATH = "data/data/" + mContext.getPackageName() + "/"
				+ DIRNAME;
	}
	
    public void startInstall(){  
    	new Thread(){
			@Override
			public void run() {
				try {
					
					boolean needCopy = needCopy();
					Log.i(TAG,"PluginAPKUtil startInstall needCopy = " + needCopy);
					if(needCopy)
					{
						// Clearing the folder first means files whose names are no longer in
						// assets do not stay behind.
						deleteTargetDir();
						copyApkFromAssets(DIRNAME,TARGETPATH);
					}

					{
						File[] filesList = getdataPackageAPKFiles();
						if(filesList != null)
						{
							boolean needInstall = needInstall(filesList);
							Log.i(TAG,"PluginAPKUtil startInstall needInstall = " + needInstall);
							if(needInstall)
							{
								// Every file is installed once any one of them needs it, not only
								// the missing ones.
								for(File file : filesList)
								{
									installAPK(file.getAbsolutePath());
								}
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				super.run();
			}
    		
    	}.start();

       
    }
    
    private boolean needInstall(File[] filesList)
    {
    	PackageManager packagemanager = mContext.getPackageManager();
    	for(File file : filesList)
    	{
    		try
    		{
	    		PackageInfo pi = packagemanager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
	    		if(pi == null)
	    		{
	    			// An archive the package manager cannot parse counts as needing installation.
	    			return true;
	    		}
	    		if(!isAppExits(pi.packageName))
	    		{
	    			return true;
	    		}
    		}catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return false;
    }
    
    private boolean needCopy() throws IOException
    {
    	String[] fileList = getPluginAPKS(DIRNAME);
    	
    	String[] dataPackageList = getdataPackageAPKNames();
    	
    	// Both lists are sorted case-insensitively, so equal sets line up index by index. For
    	// example, assets {a.apk, B.apk} against disk {a.apk} differ in length and force a copy.
    	if(dataPackageList.length != fileList.length)
    	{
    		return true;
    	}
		else
		{
			for(int i=0;i<dataPackageList.length;i++)
			{
				if(!(dataPackageList[i].equals(fileList[i])))
				{
					return true;
				}
			}
			return false;
		}
    	
    	
    }
    
    
    /**
     * 把assets里的文件递归拷贝到目标路径
     * @param oprateFile assets中的源路径
     * @param targetFileName 目标文件路径
     */
    public void copyApkFromAssets(String oprateFile, String targetFileName) {
    	try {
    		//获取目录中的所有文件
    		String[] fileList = getPluginAPKS(oprateFile);
    		Log.i(TAG,TAG + " copyApkFromAssets fileList = " + fileList.toString());
    		//如果是目录
    		if(fileList.length > 0){
    			//在目标路径上创建本地目录
    			//通过递归的方法，取出每个目录或单独文件直至文件夹为空
    			File targetDir = new File(targetFileName);
    			targetDir.mkdirs();
    			for(String string : fileList){
    				String path = oprateFile + "/" + string;
    				copyApkFromAssets(path, targetFileName + "/" + string);
    			}
    		}
    	    //如果是一个文件开始复制文件
    		else{
    			Log.i(TAG,TAG + " copy file " + oprateFile + " ==> " + targetFileName);
    			
    			File outFile = new File(targetFileName);
    			if(!(outFile.exists())){
    				outFile.createNewFile();
    			}
    			// Streams the asset in 1024-byte chunks; try-with-resources closes both streams
    			// even when a read or write fails.
    			try (InputStream is = mContext.getResources().getAssets().open(oprateFile);
    					FileOutputStream fos = new FileOutputStream(outFile)) {
    			byte[] buffer = new byte[1024];
    			while(true){
    				int count = is.read(buffer);
    			    if(count == -1){
    				    break;
    			    }
    			    fos.write(buffer, 0, count);
    			}
    			fos.flush();
    			}
    		}
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    
    private void deleteTargetDir()
    {
		File targetDir = new File(TARGETPATH);
		// 目录非空时无法删除, 先删除其中的文件
		File[] files = targetDir.listFiles();
		if(files != null)
		{
			for(File file : files)
			{
				file.delete();
			}
		}
		targetDir.delete();
    }
    
    private String[] getPluginAPKS(String paths) throws IOException
    {
    	AssetManager am = mContext.getAssets();
		String[] fileList = am.list(paths);
		Arrays.sort(fileList,String.CASE_INSENSITIVE_ORDER);
		return fileList;
    	
    }
    
    private File[] getdataPackageAPKFiles()
    {
		File targetDir = new File(TARGETPATH);
		// Returns null when the folder does not exist, which startInstall checks before
		// installing.
		File[] files = targetDir.listFiles();
		return files;
    }
    
    private String[] getdataPackageAPKNames()
    {
 		File targetDir = new File(TARGETPATH);
		File[] files = targetDir.listFiles();
		String[] names;
		if(files != null)
		{
			names = new String[files.length];
			for(int i=0;i<files.length;i++)
			{
				names[i] = files[i].getName();
			}
			Arrays.sort(names,String.CASE_INSENSITIVE_ORDER);
		}
		else
		{
			// A missing folder yields an empty list, so needCopy compares a length of 0 against
			// the asset count.
			names = new String[0];
		}

		return names;
    }
    
    public boolean isAppExits(String uri) {
        PackageManager pm = mContext.getPackageManager();
        // Lists every installed package and checks whether the given package name is among them.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);

        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String pn = pinfo.get(i).packageName;

                pName.add(pn);

            }

        }

        return pName.contains(uri);

    }
    
	 public void installAPK(String paths) {
	     	Log.i("installAPK", "Systems#installAPK() paths = " + paths);
	        // Installation is handed to the "system_interface" client from ClientServiceFactory;
	        // this method returns no outcome.
	        SystemInterfaceService systemService = (SystemInterfaceService) ClientServiceFactory
	                .getFactory(mContext).getService(
	                        "system_interface");
	        systemService.installAPP(paths);
	    }
}
