/*
 * Wraps one call, j.access$12900(target, argument), as a Runnable; any Exception from it is
 * printed and not rethrown.
 */
package com.tencent.yybsdk.apkpatch;

class ApkPatchRunnable
  implements Runnable
{
  private n argument;
  final j target;
  
  ApkPatchRunnable(j target, n argument)
  {
    this.target = target;
    this.argument = argument;
  }
  
  public void run()
  {
    try
    {
      j.access$12900(this.target, this.argument);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
