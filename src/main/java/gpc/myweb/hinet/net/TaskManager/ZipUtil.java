/*
 * Lists, extracts, builds and rewrites zip archives with the Apache Ant zip classes and
 * java.util.zip. listZipEntries turns an archive into a flat list of TaskInfo rows, one for each
 * file plus a row for each folder. It removes duplicate rows by checking titles against the shared
 * static entries list. The extract methods walk the entries, create parent folders through
 * makeDirs, and copy bytes with a buffer of bufferSize; all of them except extractFile first check
 * each entry with isInside. zipFiles and zipFile recurse through addToZip. updateZipExcluding
 * moves the archive aside, copies the entries it keeps, appends the replacement files and deletes
 * the moved copy. The extract and list methods print exceptions and carry on, while the methods
 * that write zips throw them.
 */
package gpc.myweb.hinet.net.TaskManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;


public final class ZipUtil
{
    
      /**
       * Holds the rows built by the latest listZipEntries call. It is replaced on each call and is
       * shared by every caller.
       */
      static List entries;

    /**
     * Scans the whole list on each call and ignores case, so two paths that differ only in case
     * count as one row.
     */
    private static boolean containsEntry( List andList, String entryTitle)
    {
       boolean contains = false;
       for (int i=0;i<andList.size();i++){
    	   if (((TaskInfo) andList.get(i)).getTitle().equalsIgnoreCase(entryTitle)){
    		   contains = true;
    		   break;
    	   }
    	}
       return contains;
    }

    /**
     * Builds the row list for the archive at filePath. Each row's title is filePath plus the
     * entry's path, and its packageName is everything before the last "/" of the title. The first
     * row stands for the archive itself.
     */
    public static TaskInfo[] listZipEntries(File zipInputFile, String filePath){
    	try{
    	   entries = new ArrayList();
    	   org.apache.tools.zip.ZipFile apkFile = new org.apache.tools.zip.ZipFile(zipInputFile);
    	   try{
    	   org.apache.tools.zip.ZipEntry zipEntry = null;
           
           Enumeration ens = apkFile.getEntries();

           TaskInfo e3 = new TaskInfo();
           
           e3.setSelected(true);
           e3.setSummary(filePath.substring(filePath.lastIndexOf("/")+1, filePath.length()));
           e3.setLastUsed(0);
           e3.setMemorySize(0);           
           e3.setTitle(filePath);
           // filePath must contain "/". Without one, lastIndexOf gives -1, substring throws, and
           // the method returns null.
           e3.setPackageName(filePath.substring(0, filePath.lastIndexOf("/")));
           entries.add(e3);
           
           while (ens.hasMoreElements()){ 
               
           	zipEntry = (org.apache.tools.zip.ZipEntry)ens.nextElement();
   				if (zipEntry.isDirectory()){
   			       TaskInfo e1 = new TaskInfo();
   			       String summary = zipEntry.getName();
   			       // Removes the trailing slash of a folder entry. For example "res/drawable/"
   			       // gives the title filePath/res/drawable and the short name "drawable".
   			       summary = summary.substring(0, summary.length()-1);
   			       
   			       String summary1 = summary;
   			       if(summary.indexOf("/")!=-1) summary1 = summary.substring(summary.lastIndexOf("/")+1, summary.length());
   			       
   			       summary = filePath + File.separator + summary;
   			       
   			    // The folder may already have a row, made earlier from one of its files, so it is
   			    // added only when missing.
   			    if (!containsEntry(entries, summary)){   			       
   			       e1.setSelected(true);
   			       e1.setSummary(summary1);
   			       e1.setLastUsed(zipEntry.getTime());
   			       e1.setMemorySize(zipEntry.getSize());
   			       e1.setTitle(summary);
   			       e1.setPackageName(summary.substring(0, summary.lastIndexOf("/")));
   			       entries.add(e1);
   			    }   			       
   				}else{
   					TaskInfo e = new TaskInfo();
   					
   					// Backslashes become "/" so names written with Windows separators still split
   					// into folders.
   					String summary = zipEntry.getName().replace('\\', '/');;
   					
   					if (summary.indexOf("/")!=-1){
   						String parentPath = summary.substring(0, summary.lastIndexOf("/"));
   						
   						// An empty parent comes only from a name with a leading "/", such as "/x".
   						// Such a file then belongs to the archive's root row.
   						if (parentPath.length()==0){
   						    if (!containsEntry(entries, filePath)){ 
   						        
   						        TaskInfo e1 = new TaskInfo();
   						        e1.setSelected(true);
   						        e1.setSummary(filePath.substring(filePath.lastIndexOf("/")+1, filePath.length()));
   						        e1.setLastUsed(zipEntry.getTime());
   						        e1.setMemorySize(zipEntry.getSize());
   						        e1.setTitle(filePath);
   						        e1.setPackageName(filePath.substring(0, filePath.lastIndexOf("/")));
   						        entries.add(e1);   						        
   						    }   						    
   						}else{   						    
   						    // Adds a row for each missing folder level. For example
   						    // "res/drawable/icon.png" in /sdcard/a.apk adds /sdcard/a.apk/res and
   						    // then /sdcard/a.apk/res/drawable, and leaves "icon.png" as the short
   						    // name.
   						    String []paths =  parentPath.replace('\\', '/').split("/");
   						    String parent = filePath;
   						    for (int i=0;i<paths.length;i++){
   						      String path = parent + File.separator + paths[i];   						      
   						      if (!containsEntry(entries, path)){        
                                  TaskInfo e1 = new TaskInfo();                                  
                                  e1.setSelected(true);
                                  e1.setSummary(path.substring(path.lastIndexOf("/")+1, path.length()));
                                  // A folder made this way takes its time and size from the file
                                  // that made it.
                                  e1.setLastUsed(zipEntry.getTime());
                                  e1.setMemorySize(zipEntry.getSize());
                                  e1.setTitle(path);
                                  e1.setPackageName(path.substring(0, path.lastIndexOf("/")));
                                  entries.add(e1);                              
                             }
   						      
   						      
   						      parent = parent + File.separator + paths[i];
   						      
   						    }   						    
   						    
   						}    						
   						summary = summary.substring(summary.lastIndexOf("/")+1, summary.length());
   					}
   					
   					// File rows start unselected, while the archive and folder rows are created
   					// selected.
   					e.setSelected(false); 			                    
   				    e.setSummary(summary);
   				    e.setLastUsed(zipEntry.getTime());
   				    e.setMemorySize(zipEntry.getSize());
   				    
   				    // The title uses the raw entry name, not the one with backslashes replaced.
   				    String entryTitle = filePath + File.separator + zipEntry.getName();   				    
   				    e.setTitle(entryTitle);
   				    e.setPackageName(entryTitle.substring(0, entryTitle.lastIndexOf("/")));
   					
   					entries.add(e);
   				    
   				}    			  
           }			
    	   }finally{
    	       apkFile.close();
    	   }
    	}catch(Exception e){
    		e.printStackTrace();
    		// Any failure, including a file that is not a zip, gives null rather than a partial
    		// array, even though entries may already hold some rows.
    		return null;
    	}
		return (TaskInfo[]) entries.toArray(new TaskInfo[entries.size()]);
    }
    
    
    /**
     * Extracts a single file entry whose name equals startPath, with any leading "/" removed
     * first. It always writes to a file named tmp_file inside the folder 'to'.
     */
    public static void extractFile(File from, String to, String startPath){      
        
        try{            
            if (startPath!=null && startPath.indexOf("/")==0){
                startPath = startPath.substring(1);
            }
            
           org.apache.tools.zip.ZipFile apkFile = new org.apache.tools.zip.ZipFile(from);
           org.apache.tools.zip.ZipEntry zipEntry = null;
           
           Enumeration ens = apkFile.getEntries();
           
           makeDirs(to, "");
           try{
                  
           while (ens.hasMoreElements()){           
            
                  zipEntry = (org.apache.tools.zip.ZipEntry)ens.nextElement();              
                  if (!zipEntry.isDirectory()){                  
                      String summary1 = zipEntry.getName();
                      summary1 = summary1.replace('\\', '/');       
                      // Only an exact name match counts. Folder entries and prefixes never match,
                      // and a null startPath extracts nothing.
                      if (startPath!=null && summary1.equals(startPath)){
                           summary1 = summary1.indexOf("/")!=-1 ? summary1.substring(summary1.lastIndexOf("/")+1, summary1.length()) : summary1;                        
                           
                           // The fixed name means each call overwrites the previous output.
                           // FileOutputStream truncates any existing file.
                           File newFile = new File(to + File.separator + "tmp_file");
                           newFile.createNewFile();

                           InputStream is = apkFile.getInputStream(zipEntry);      

                            FileOutputStream  os = new FileOutputStream(newFile);
                            // Transfer bytes from the ZIP file to the output file
                            byte[] buffer = new byte[bufferSize];
                            int len;                            
                            while ((len = is.read(buffer)) != -1){
                                    os.write(buffer, 0, len);
                            }
                            // Close the streams
                            os.close();
                            is.close();     
                      }                        
                  }
            }
           }finally{
               apkFile.close();
           }
        }catch(Exception e){
            e.printStackTrace();
        }    
    } 
    
    /**
     * Extracts every entry whose name starts with one of the filter strings. A null filter does
     * nothing.
     */
    public static void extractFiltered(File from, String to, List filter){
	    try{
        	if(filter!=null){
        		for (int i=0;i<filter.size();i++){        	    		
        			// A leading "/" is stripped in place, so the caller's list is changed.
        			if (((String)filter.get(i)).indexOf("/")==0)
        				filter.set(i, ((String)filter.get(i)).substring(1));
        		}
        		
        	    org.apache.tools.zip.ZipFile apkFile = new org.apache.tools.zip.ZipFile(from);
                org.apache.tools.zip.ZipEntry zipEntry = null;
                
                Enumeration ens = apkFile.getEntries();
                String summary1;
                makeDirs(to, "");
               
            	 try{
            	 while (ens.hasMoreElements()){
            		 zipEntry = (org.apache.tools.zip.ZipEntry)ens.nextElement();
                     summary1 = zipEntry.getName();
                     summary1 = summary1.replace('\\', '/');
                     boolean contains = false;
                     for (int i=0;i<filter.size();i++){
                    	 // This is a prefix test, not a folder test. For example, filter "res"
                    	 // matches both "res/a.png" and "resources/b.png".
                    	 if(summary1.indexOf((String)filter.get(i))==0){
                    		 contains = true;
                    	 }
                     }
                     // isInside drops entries that would resolve outside 'to', such as names
                     // containing "../".
                     if (contains && isInside(to, zipEntry.getName())){
                    	 if(zipEntry.isDirectory()){                    		     
 				    			summary1 = zipEntry.getName();                     				    			 
                 				summary1 = summary1.substring(0, summary1.length()-1);
                 				File dir = new File(to + File.separator +  summary1);
                 				// mkdir creates only the last level and does not create missing
                 				// parents.
                 				dir.mkdir();                     				    		 
                         }else{                        	 
                        	 summary1 = zipEntry.getName();    
                        	 summary1 = summary1.replace('\\', '/');
                             if(summary1.indexOf("/")!=-1){
                            	 // Creates each parent folder level under 'to' before the file is
                            	 // created, because createNewFile needs its folder to exist.
                            	 makeDirs(to, summary1.substring(0, summary1.lastIndexOf("/")));
                            	 summary1 = summary1.substring(summary1.lastIndexOf("/")+1, summary1.length());
                             }
                        	 // The output path uses the raw entry name. On Android the separator
                        	 // is "/", so nested names resolve into the folders just created.
                        	 File newFile = new File(to + File.separator +  zipEntry.getName());
                        	 newFile.createNewFile();

                        	 InputStream is = apkFile.getInputStream(zipEntry);      
                        	 FileOutputStream  os = new FileOutputStream(newFile);
       	                         // Transfer bytes from the ZIP file to the output file
       	                      byte[] buffer = new byte[bufferSize];
       	                      int len;                            
       	                      while ((len = is.read(buffer)) != -1){
       	                    	  	os.write(buffer, 0, len);
       	                      }
       	                         // Close the streams
       	                      os.close();
       	                      is.close(); 
                         } 
                     }        
                 }
            	 }finally{
            	     apkFile.close();
            	 }
        	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }  
    }
    /**
     * Works like extractFiltered, except that when exceptLib is true it skips any file whose
     * absolute output path contains "/lib/".
     */
    public static void extractEntries(File from, String to, List filter, boolean exceptLib){
	    try{
        	if(filter!=null){
        		for (int i=0;i<filter.size();i++){        	    		
        			if (((String)filter.get(i)).indexOf("/")==0)
        				filter.set(i, ((String)filter.get(i)).substring(1));
        		}
        		
        	    org.apache.tools.zip.ZipFile apkFile = new org.apache.tools.zip.ZipFile(from);
                org.apache.tools.zip.ZipEntry zipEntry = null;
                
                Enumeration ens = apkFile.getEntries();
                String summary1;
                makeDirs(to, "");
               
            	 try{
            	 while (ens.hasMoreElements()){
            		 zipEntry = (org.apache.tools.zip.ZipEntry)ens.nextElement();
                     summary1 = zipEntry.getName();
                     summary1 = summary1.replace('\\', '/');
                     boolean contains = false;
                     for (int i=0;i<filter.size();i++){
                    	 if(summary1.indexOf((String)filter.get(i))==0){
                    		 contains = true;
                    	 }       	 
                     }
                     if (contains && isInside(to, zipEntry.getName())){
                    	 if(zipEntry.isDirectory()){                    		     
                			summary1 = zipEntry.getName();                     				    			 
            				summary1 = summary1.substring(0, summary1.length()-1);
            				File dir = new File(to + File.separator +  summary1);
            				dir.mkdir();                     				    		 
                         }else{                        	 
                        	 summary1 = zipEntry.getName();    
                        	 summary1 = summary1.replace('\\', '/');
                             if(summary1.indexOf("/")!=-1){
                            	 makeDirs(to, summary1.substring(0, summary1.lastIndexOf("/")));
                            	 summary1 = summary1.substring(summary1.lastIndexOf("/")+1, summary1.length());
                             }
                        	 File newFile = new File(to + File.separator +  zipEntry.getName());
                        	 
                        	 // The test runs after makeDirs, so folders under lib are still
                        	 // created; only the files are skipped. It checks the whole absolute
                        	 // path, so a target folder that itself lies under a /lib/ folder
                        	 // skips every file.
                        	 if (exceptLib && newFile.getAbsolutePath().contains("/lib/")){
                        		 continue;
                        	 }
                        	 
                        	 newFile.createNewFile();
                        	 InputStream is = apkFile.getInputStream(zipEntry);      
                        	 
                        	 FileOutputStream  os = new FileOutputStream(newFile);
       	                         // Transfer bytes from the ZIP file to the output file
       	                      byte[] buffer = new byte[bufferSize];
       	                      int len;                            
       	                      while ((len = is.read(buffer)) != -1){
       	                    	  	os.write(buffer, 0, len);
       	                      }
       	                         // Close the streams
       	                      os.close();
       	                      is.close(); 
                         } 
                     }   
                 }
            	 }finally{
            	     apkFile.close();
            	 }
        	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }  
    }

    /**
     * Extracts every entry that resolves inside 'to', creating folders as needed.
     */
    public static void extractAll(File from, String to) {
        try{
           org.apache.tools.zip.ZipFile apkFile = new org.apache.tools.zip.ZipFile(from);
           org.apache.tools.zip.ZipEntry zipEntry = null;
           
           Enumeration ens = apkFile.getEntries();
           
           String summary1;
           makeDirs(to, "");
           try{
              
           while (ens.hasMoreElements()){
                  zipEntry = (org.apache.tools.zip.ZipEntry)ens.nextElement();
                  // Entries that would land outside 'to' are skipped rather than stopping the
                  // whole extraction.
                  if (!isInside(to, zipEntry.getName())){
                      continue;
                  }
                  if (zipEntry.isDirectory()){
                      summary1 = zipEntry.getName();                     
                      summary1 = summary1.substring(0, summary1.length()-1);
                      File dir = new File(to + File.separator +  summary1);
                      dir.mkdir();                      
                  }else{
                        summary1 = zipEntry.getName();    
                        summary1 = summary1.replace('\\', '/');
                        if(summary1.indexOf("/")!=-1){
                            makeDirs(to, summary1.substring(0, summary1.lastIndexOf("/")));
                            summary1 = summary1.substring(summary1.lastIndexOf("/")+1, summary1.length());
                        }
                        
                        File newFile = new File(to + File.separator +  zipEntry.getName());
                        newFile.createNewFile();
                        
                        InputStream is = apkFile.getInputStream(zipEntry);      
                 
                        // Nested finally blocks close both streams even when a read or write fails
                        // midway.
                        try{
                        FileOutputStream  os = new FileOutputStream(newFile);
                        try{
                        // Transfer bytes from the ZIP file to the output file
                        byte[] buffer = new byte[bufferSize];
                        int len;                            
                        while ((len = is.read(buffer)) != -1){
                                os.write(buffer, 0, len);
                        }
                        }finally{
                        // Close the streams
                        os.close();
                        }
                        }finally{
                        is.close();
                        }
                  }
            }
           }finally{
               apkFile.close();
           }
        }catch(Exception e){
            e.printStackTrace();
        }  
        
    }
    
    /**
     * Add files to a zip
     * @param filesIn files and directories to add
     * @param zipOut zip file to write
     */
    public static void zipFiles(File filesIn[], File zipOut){
        try{           
        		org.apache.tools.zip.ZipOutputStream zos = new org.apache.tools.zip.ZipOutputStream(new FileOutputStream(zipOut));           
                try{
                for (int i = 0; i < filesIn.length; i++){
                        // Passing "/" as the prefix for a folder makes addToZip keep that folder's
                        // own name in the entry names. For example, folder res holding a.png gives
                        // "res/a.png".
                        addToZip(filesIn[i], zos, (filesIn[i].isDirectory() ? "/" : ""));
                }
                }finally{
                zos.close();
                }
        }catch (Exception e){
            // Failures, including those already wrapped by addToZip, come out as RuntimeException,
            // after the stream has been closed.
            throw new RuntimeException(e);
        }
    }
    public static void zipFile(File fileIn, File zipOut){
        try{
        		org.apache.tools.zip.ZipOutputStream zos = new org.apache.tools.zip.ZipOutputStream(new FileOutputStream(zipOut));           
       
                
                try{
                // With an empty prefix, addToZip drops the top folder's name. For example, zipping
                // folder res holding a.png and sub/b.png gives "a.png" and "sub/b.png".
                addToZip(fileIn, zos, "");
                }finally{
                
                zos.close();  
                
                
                }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }    
    
    /**
     * Reports whether base joined with entryName resolves, after symlinks and ".." are worked out,
     * to base itself or to a path inside it.
     */
    private static boolean isInside(String base, String entryName) throws IOException {
        String basePath = new File(base + File.separator).getCanonicalPath();
        // A separator is added to the prefix so that a sibling such as /data/outX does not count
        // as inside /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The name is checked both as given and with backslashes replaced, so a form written with
        // either separator must stay inside.
        String[] names = { entryName, entryName.replace('\\', '/') };
        for (int i = 0; i < names.length; i++) {
            String path = new File(base + File.separator + names[i]).getCanonicalPath();
            // For example, base /data/out with "../etc/x" resolves to /data/etc/x, which matches
            // neither form, so the result is false.
            if (!path.equals(basePath) && !path.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates folders one level at a time. When the second argument is the empty-string literal,
     * it builds the whole of 'from' as an absolute path; otherwise it builds the relative path
     * 'to' under 'from'.
     */
    private static void makeDirs(String from, String to){
        try{
            File newFile = new File(from);
            // The check uses == on the String, so it depends on callers passing the literal "". A
            // folder that already exists is left alone.
            if (to == "" && !newFile.exists()){
                    // Doubled slashes are collapsed so that splitting does not yield an empty
                    // middle segment. The leading empty segment only adds a separator, so the path
                    // starts from the root.
                    String []paths = from.replace('\\', '/').replace("//", "/").split("/");
                    
                    String parent = "";			
                    for (int i=0;i<paths.length;i++){
                            File newFolder = new File(parent + File.separator + paths[i]);
                            if(!newFolder.exists()){
                                    newFolder.mkdir();
                            }
                            parent = parent + File.separator + paths[i];
                    }
                    return;
            }else if (to != ""){
                    String []paths = to.replace('\\', '/').split("/");
                    
                    for (int i=0;i<paths.length;i++){
                            File newFolder = new File(from + File.separator + paths[i]);
                            if(!newFolder.exists()){
                                    newFolder.mkdir();                                 
                            }
                            // from grows one segment per step, so each mkdir's parent was created
                            // in the step before.
                            from = from + File.separator + paths[i];
                    }						    				
            }         
        }catch (Exception e){
                // Errors are printed and ignored. Any later file creation under a missing folder
                // then fails in its caller.
                System.out.println(e.getMessage());
        }		
    }
    /**
     * Add file to zip
     * @param fileIn
     * @param zos
     * @param parent - path prefix for the entry name
     */
    private static void addToZip(File fileIn, org.apache.tools.zip.ZipOutputStream zos, String parent){    	
        try{
                // A plain file becomes one entry named by the prefix plus the file name.
                if (!fileIn.isDirectory()){
                     byte[] buffer = new byte[bufferSize];


                     // Drops everything up to and including the first separator of the prefix. For
                     // example "/res/" gives "res/", "res/sub/" gives "sub/", and "" stays "",
                     // because indexOf returns -1.
                     String tmpStr = parent.substring(parent.indexOf(File.separator)+1);            			

                     org.apache.tools.zip.ZipEntry zipEntry = new org.apache.tools.zip.ZipEntry(tmpStr + fileIn.getName());
                     FileInputStream fis = new FileInputStream(fileIn);

                     BufferedInputStream instream = new BufferedInputStream(fis);                       

                     try{
                     // Add ZIP entry to output stream.
                     zos.putNextEntry(zipEntry);

                     // Transfer bytes from the file to the ZIP file
                     int len;               
                     // The loop stops only at -1. A read of 0 bytes writes nothing and goes on.
                     while ((len = instream.read(buffer)) >= 0){
                             zos.write(buffer, 0, len);
                     }
                     }finally{

                     // Close the stream
                     instream.close();  
                     
                     }
                     // Complete the entry
                     zos.closeEntry();                          
                }else{
                        // A folder adds its own name to the prefix for its children, and it gets
                        // no entry of its own, so empty folders are left out of the zip.
                        parent += (fileIn.getName() + File.separator);
                        String [] children = fileIn.list();
                   	    // list returns null when the folder cannot be read, and then the folder is
                   	    // skipped.
                   	    if (children != null){
                            for (int i = 0; i < children.length; i++){
                                addToZip(new File(fileIn,children[i]), zos, parent);
                            } 
                        } 
                }    	            
        }catch(Exception z){
            throw new RuntimeException(z);
        }    	
    }
    /**
     * Sets the buffer size for the extract methods and addToZip. updateZipExcluding uses its own
     * 32768-byte buffer instead.
     */
    static int bufferSize = 2048;
    
    /**
     * update zip
     * @param zipFile
     * @param updateFiles - to update and add
     * @param names - entry names for updateFiles, in the same order
     * @throws IOException
     */
    public static void updateZip(File zipFile, File [] updateFiles, String[] names)
    throws IOException {
        // No prefixes are excluded, but old entries whose names appear in names are still
        // replaced.
        updateZipExcluding(zipFile, updateFiles, names, null);
    }
    
    /**
     * update zip
     * @param zipFile
     * @param updateFiles
     * @param names - entry names for updateFiles, in the same order
     * @param excludes - name prefixes of entries to drop
     * @throws IOException
     */    
    public static void updateZipExcluding(File zipFile, File [] updateFiles, String[] names, String[] excludes)
    throws IOException {
        // Gives a five-digit number from 10000 to 99999 for the temporary name next to the
        // archive.
        int random = (int) (Math.random()*90000+10000);
        String newName  = zipFile.getAbsoluteFile()+ "."+random;
        File newZip = new File(newName);
        // Any old file with the same temporary name is removed first, so the rename does not run
        // into it.
        newZip.delete();
        // The original file must be moved away before a new archive is written at its path. If the
        // move fails, nothing has been changed yet.
        if(!zipFile.renameTo(newZip))
            throw new RuntimeException("could not rename the file " + zipFile.getAbsolutePath()+ " to " + newZip.getAbsolutePath());
        
        byte[] buf = new byte[32768];
        ZipInputStream zin = new ZipInputStream(new FileInputStream(newZip));
        ZipOutputStream out = null;
        try{
        out = new ZipOutputStream(new FileOutputStream(zipFile));
        

        while (true) {
            ZipEntry entry = zin.getNextEntry();
            if (entry == null) {
                break;
            }
            String name = entry.getName();
            // Add ZIP entry to output stream.

            boolean notInFiles = true;
            // A name match must be exact, and it drops the old entry so that the matching update
            // file replaces it below.
            if(names!=null){
                for (String f : names) {
                    if (f.equals(name)) {
                        notInFiles = false;
                        break;
                    }
                }
            }
            // An exclude is a prefix. For example "META-INF/" drops every entry under that folder.
            boolean notInExludes = true;     
            if(excludes!=null){
                for (String f : excludes) {
                    if (name.startsWith(f)) {
                        notInExludes = false;
                        break;
                    }
                }
            }
            if (notInFiles && notInExludes) {
                // Only the name is copied. The data is decompressed from the old archive and
                // compressed again with the output stream's default settings.
                out.putNextEntry(new org.apache.tools.zip.ZipEntry(name));
                // Transfer bytes from the ZIP file to the output file
                int len;
                while ((len = zin.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        // The input is closed before the new files are added, because the old entries are no
        // longer needed. The finally block closes it again.
        zin.close();
        if(updateFiles!=null){
            // names must have at least as many elements as updateFiles, since names[i] gives the
            // entry name for updateFiles[i].
            for (int i=0;i<updateFiles.length;i++) {
                try{       
                    InputStream in          = new FileInputStream(updateFiles[i]);
                    try{
                    // Add ZIP entry to output stream.            
                    out.putNextEntry(new org.apache.tools.zip.ZipEntry(names[i]));
                    // Transfer bytes from the file to the ZIP file
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }            
                    out.closeEntry();
                    }finally{
                    in.close();            
                    }
                }catch(Exception e){
                    // Its old entry was already left out above, so an unreadable update file
                    // fails the whole update instead of dropping the entry.
                    throw e;
                }
            }    
        }
        out.close();                   
        }finally{
            zin.close();
            if (out != null) out.close();
        }
        // The moved copy is deleted only on success. If an exception is thrown earlier, it stays
        // on disk with the original contents, and the archive's own path holds a partly written
        // zip.
        newZip.delete();
    }   
}
